/*
 * A serializable bean of boxed Integer and Double fields plus a list of Short points, with plain
 * getters and setters and no derived values.
 */
package com.dorbeza.lrapp.hty.object;

import java.io.Serializable;
import java.util.List;

public class ChaoShengObject  implements Serializable {


	private static final long serialVersionUID = -1503481159952463698L;
	
	/**
	 * 4095 is the largest 12-bit unsigned value, 0xFFF as the trailing comment gives; nothing in
	 * this class reads it.
	 */
	public static final short CD_MAX = 4095; // 0FFFH
	
	/**
	 * Every field here is boxed, so each getter returns null until its setter has run.
	 */
	private Integer usNum;
	private Integer dThres;
	private Integer dBase;
	private Integer tjX;
	private Integer ajX;
	private Integer mdX;
	private Double factor;
	private Double time;
	private Double interval;
	private Double distance;
	private Double spd;
	private Double corSpd;
	/**
	 * setPoints stores the list by reference and getPoints returns it as is, so the caller and
	 * this object share later changes to it.
	 */
	private List<Short> points;
	
	public Integer getAjX() {
		return ajX;
	}
	public Double getCorSpd() {
		return corSpd;
	}
	public Integer getDBase() {
		return dBase;
	}
	public Integer getDThres() {
		return dThres;
	}
	public Double getDistance() {
		return distance;
	}
	public Double getFactor() {
		return factor;
	}
	public Double getInterval() {
		return interval;
	}
	public Integer getMdX() {
		return mdX;
	}
	public List<Short> getPoints() {
		return points;
	}
	public Double getSpd() {
		return spd;
	}
	public Double getTime() {
		return time;
	}
	public Integer getTjX() {
		return tjX;
	}
	public Integer getUsNum() {
		return usNum;
	}
	public void setAjX(Integer ajX) {
		this.ajX = ajX;
	}
	public void setCorSpd(Double corSpd) {
		this.corSpd = corSpd;
	}
	/**
	 * The accessors are named DBase and DThres while the fields are dBase and dThres, so tools
	 * that map by property name see "DBase" and "DThres".
	 */
	public void setDBase(Integer base) {
		dBase = base;
	}
	public void setDThres(Integer thres) {
		dThres = thres;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public void setFactor(Double factor) {
		this.factor = factor;
	}
	public void setInterval(Double interval) {
		this.interval = interval;
	}
	public void setMdX(Integer mdX) {
		this.mdX = mdX;
	}
	public void setPoints(List<Short> points) {
		this.points = points;
	}
	public void setSpd(Double spd) {
		this.spd = spd;
	}
	public void setTime(Double time) {
		this.time = time;
	}
	public void setTjX(Integer tjX) {
		this.tjX = tjX;
	}
	public void setUsNum(Integer usNum) {
		this.usNum = usNum;
	}



	
	
}
