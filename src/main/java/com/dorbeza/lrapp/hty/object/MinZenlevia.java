/*
 * Serializable record that pairs one ZenleviaObject with three optional Double results, each of
 * which stays null until its setter runs.
 */
package com.dorbeza.lrapp.hty.object;

import java.io.Serializable;

public class MinZenlevia implements Serializable{

	/**
	 * 最小构件
	 */
	private static final long serialVersionUID = -3195826687100460993L;

  	/**
  	 * Serializing an instance succeeds only if this ZenleviaObject is serializable too, and the
  	 * constructor stores it as given.
  	 */
  	private ZenleviaObject gj;

	private Double qdz; //强度值

	private Double xyqd; //修约强度

	private Double ddsj; //得到时间

	public MinZenlevia(ZenleviaObject gj){
		super();
		this.gj = gj;
	}

	public Double getDdsj() {
		return ddsj;
	}

	public ZenleviaObject getGj() {
		return gj;
	}

	/**
	 * These getters return boxed values, so callers that unbox to double must handle null.
	 */
	public Double getQdz() {
		return qdz;
	}

	public Double getXyqd() {
		return xyqd;
	}

	public void setDdsj(Double ddsj) {
		this.ddsj = ddsj;
	}
	/**
	 * Replaces the whole ZenleviaObject reference, not only an id.
	 */
	public void setGjId(ZenleviaObject gj) {
		this.gj = gj;
	}

	public void setQdz(Double qdz) {
		this.qdz = qdz;
	}

	public void setXyqd(Double xyqd) {
		this.xyqd = xyqd;
	}
	
}
