/*
 * Holds the readings of one measuring area in one of two modes chosen by qvalue: sixteen Integer
 * slots or sixteen Double slots. It computes a trimmed average, min, max and ranked values from a
 * sorted copy that the value setters clear. It tracks which slots were overwritten with a
 * different value, and keeps correction results, carbonation depths and ultrasonic figures
 * alongside. Set qvalue before storing values, because the setters cast to the array type of the
 * current mode.
 */
package com.dorbeza.lrapp.hty.object;

import app.format.DataManager;

import java.io.Serializable;
import java.util.List;

public class CeiquObject implements Serializable {
	private static final long serialVersionUID = -4219691390941520860L;

	private Long id;

	private Number[] sortedValue = null; //排过序的回弹值
	private Double[] qValueMap = null; //回弹值
	/**
	 * Integer readings used when qvalue is false; the 16 slots match the indexes read by
	 * getPingjunzhi and getMaxValue.
	 */
	private Integer[] valueMap = new Integer[16];
	private String tmp = null;
	/**
	 * Chooses which array getValue, both setValue methods, getSortValue and getPingjunzhi use:
	 * qValueMap when true, valueMap when false.
	 */
	private boolean qvalue = false;
	/**
	 * Per-slot flags written by setValue(int, Number) and read by valueChanged(int).
	 */
	private Boolean[] valueChanged = new Boolean[16];

	/** 面修正值 */
	private Double mianxiuzhengzhi;
	/** 面修正后 */
	private Double mianxiuzhenghou;
	/** 角度修正值 */
	private Double jiaoduxiuzhengzhi;
	/** 角度修正后 */
	private Double jiaoduxiuzhenghou;
	private Double bensongxiuzhengzhi;
	private String bensongxiuzhenghouStr;
	/** 比对修正前 */
	private String biduixiuzhengqianStr;
	/** 比对修正后 */
	private String biduixiuzhenghouStr;
	
	private Double bensongxiuzhengqiang;
	private Double bensongxiuzhenghou;
	/**
	 * 碳化深度
	 */
	private Double tanhuashendu1;
	private Double tanhuashendu2;
	private Double tanhuashendu3;
	private Double tanhuashendu4;
	/**
	 * 平均碳化深度
	 */
	private Double pingjuntanhuashendu1;
	/**
	 * 平均碳化深度
	 */
	private Double pingjuntanhuashendu2;
	/**
	 * When non-null, getPingjunzhi returns this stored value instead of computing one. No setValue
	 * call resets it.
	 */
	private Double pingjunzhi;
	/**
	 * Primitive, so it reads 0 until set.
	 */
	private long zenleviaId;

	private List<ChaoShengObject> chaoshengList;

	private Double cs_xzhpjssz;
	private Double cs_pjssz;
	private Double cs_xzbs;
	private Double cs_pjbs;
	private Double cs_zTime;
	private Double cs_bf;
	private Double cs_factor;

	/**比对修正值*/
	private Double biduixiuzhengzhi;
	private Double qiangduzhi;
	/**
	 * 
	 * @return 平均值
	 */
	public Double getPingjunzhi(){
		if(pingjunzhi!=null){
			return pingjunzhi;
		}
		// In Double mode the sum covers sorted indexes 3 to 12 and skips nulls. With sixteen
		// readings 30 to 45, that is 33 to 42: sum 375, count 10, average 37.5. If every one of
		// those slots is null, count stays 0 and 0.0 is returned unrounded.
		if(isQvalue()){
			Double[] clone = qValueMap.clone();
			DataManager.sortDoubles(clone);
		 // 排序后去掉最小3个和最大3个，取中间值的平均
			double valueSum=0;
			int count=0;		
			for (int i = 3; i < 13; i++) {
				if(clone[i]!=null){
					valueSum += clone[i];
					count++;
				}
			}
			
			if(count!=0){
				valueSum = DataManager.round(valueSum/count,1);
			}
			
			return valueSum;
		}
		
		// Integer mode hands the trimming to DataManager.trimmedAverage with the same trim count
		// of 3.
		return DataManager.trimmedAverage(valueMap, 3);
	}
	
	/**
	 * Rounds a depth to the nearest half. A fraction above 0.25 and below 0.75 becomes .5, one up
	 * to 0.25 drops, and one from 0.75 rounds up: 2.3 gives 2.5, 2.25 gives 2.0 and 2.8 gives 3.0.
	 * For a negative input the fraction is negative, so it takes the second branch and is only
	 * truncated toward zero.
	 */
	public static double tanhuazhiFormat(double value){
		double v = (int)value;
		double d = value%1;
		if(0.25<d && d<0.75){
			return v+0.5;
		}else if(d<=0.25){
			return v+0;
		}
		
		return v+1;
		
	}
	
	/**
	 * @return 测区或面的最大值
	 */
	public Number getMaxValue(){
		// Reads index 15, so it relies on the sorted array having sixteen entries;
		// getMaxCequValue(0) uses length-1 instead.
		return getSortValue()[15];
	}
	
	/**
	 * @return 测区或面的最小值
	 */
	public Number getMinValue(){
		return getSortValue()[0];
	}
	
	/**
	 * 面的最大值1，2，3
	 * @param i 第几大，从0开始0，1，2
	 * @return 面的最大值 
	 */
	public Number getMaxCequValue(int i){
		// For i = 0 this is the last element of the sorted copy, and for i = 1 the one before it.
		return getSortValue()[getSortValue().length-1-i];
	}
	
	/**
	 * 面的最小值1，2，3
	 * @param i 第几小，从0开始0，1，2
	 * @return 面的最小值 
	 */
	public Number getMinCequValue(int i){
		return getSortValue()[i];
	}	
	
	/**
	 * 碳化深度最大值
	 */	
	public double getMaxTanhuashendu(){
		// Only tanhuashendu1 to tanhuashendu3 are compared; tanhuashendu4 is not read. With 1.5,
		// null and 2.0 the result is 2.0, and it stays 0 when all are null or not positive.
		double ds = 0;
		if(tanhuashendu1!=null && tanhuashendu1>0){
			ds= tanhuashendu1;
		}
		
		if(tanhuashendu2!=null && tanhuashendu2>ds){
			ds= tanhuashendu2;
		}	
		
		if(tanhuashendu3!=null && tanhuashendu3>ds){
			ds= tanhuashendu3;
		}	
		return ds;
	}
	
	/**
	 * 碳化深度最小值
	 */	
	public double getMinTanhuashendu(){
		// Double.MAX_VALUE marks that no depth was seen and is turned into 0 on return. Zero or
		// negative depths can still become the minimum.
		double ds = Double.MAX_VALUE;
		if(tanhuashendu1!=null && tanhuashendu1<ds){
			ds= tanhuashendu1;
		}
		
		if(tanhuashendu2!=null && tanhuashendu2<ds){
			ds= tanhuashendu2;
		}	
		
		if(tanhuashendu3!=null && tanhuashendu3<ds){
			ds= tanhuashendu3;
		}	
		return ds == Double.MAX_VALUE ? 0 : ds;
	}	

	/**
	 * 
	 * @return 测区或面的值
	 */
	public Number[] getValue(){
		// Double mode creates its sixteen-slot array on first call. Both branches return the field
		// itself, so writes through the returned array bypass the sorted-cache reset and the
		// change flags.
		if(isQvalue()) {
		if(qValueMap==null){
			qValueMap = new Double[16];
		}
		return qValueMap;
		}
		return valueMap;
	}	

	/**
	 * The cast follows the current mode, so passing the other array type throws
	 * ClassCastException. The change flags are not reset here.
	 */
	public void setValue(Number[] d){
		if(isQvalue()){
			qValueMap=(Double[]) d;
		}else{
			valueMap =(Integer[]) d;
		}
		sortedValue = null;
	}
	
	/**
	 * The result is cached until a setValue call clears it; toggling qvalue leaves the old sorted
	 * copy in place.
	 */
	private Number[] getSortValue(){
		if(sortedValue==null){
			if(isQvalue()){
				Double[] clone = qValueMap.clone();
				DataManager.sortDoubles(clone);
				sortedValue = clone;
			}else{
				Integer[] clone = valueMap.clone();
				DataManager.sortIntegers(clone);
				sortedValue = clone;
			}
		}
		return sortedValue;
	}
	
	/**
	 * In Double mode qValueMap exists only after getValue or setValue(Number[]) has run, so one of
	 * those must come before this. The cast follows the mode just like the array setter.
	 */
	public void setValue(int i, Number d) {
		
		// Recreates the flag array if it is null, so the write at index i has somewhere to go.
		if(valueChanged==null){
			valueChanged = new Boolean[16];
		}
		
		Number original;
        if (isQvalue()) {
        	original = qValueMap[i];
        	qValueMap[i] = (Double) d;
        } else {
        	original = valueMap[i];
        	valueMap[i] = (Integer) d;
        }
        

        // This compares values, so an equal value held in another boxed object is not a change.
        // A slot that was null before is never marked as changed.
        if((original != null) && !original.equals(d)){
        	valueChanged[i] = true;
        }else{
        	valueChanged[i] = false;
        }
		
		// The sorted cache is cleared here, so the min, max and ranked getters see the new
		// reading.
		sortedValue = null;		
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the mianxiuzhenghou
	 */
	public Double getMianxiuzhenghou() {
		return mianxiuzhenghou;
	}

	/**
	 * @param mianxiuzhenghou
	 *            the mianxiuzhenghou to set
	 */
	public void setMianxiuzhenghou(Double mianxiuzhenghou) {
		this.mianxiuzhenghou = mianxiuzhenghou;
	}

	/**
	 * @return the mianxiuzhengzhi
	 */
	public Double getMianxiuzhengzhi() {
		return mianxiuzhengzhi;
	}

	/**
	 * @param mianxiuzhengzhi
	 *            the mianxiuzhengzhi to set
	 */
	public void setMianxiuzhengzhi(Double mianxiuzhengzhi) {
		this.mianxiuzhengzhi = mianxiuzhengzhi;
	}

	/**
	 * @return the jiaoduxiuzhenghou
	 */
	public Double getJiaoduxiuzhenghou() {
		return jiaoduxiuzhenghou;
	}

	/**
	 * @param jiaoduxiuzhenghou
	 *            the jiaoduxiuzhenghou to set
	 */
	public void setJiaoduxiuzhenghou(Double jiaoduxiuzhenghou) {
		this.jiaoduxiuzhenghou = jiaoduxiuzhenghou;
	}

	/**
	 * @return the jiaoduxiuzhengzhi
	 */
	public Double getJiaoduxiuzhengzhi() {
		return jiaoduxiuzhengzhi;
	}

	/**
	 * @param jiaoduxiuzhengzhi
	 *            the jiaoduxiuzhengzhi to set
	 */
	public void setJiaoduxiuzhengzhi(Double jiaoduxiuzhengzhi) {
		this.jiaoduxiuzhengzhi = jiaoduxiuzhengzhi;
	}

	/**
	 * @return the bensongxiuzhenghouStr
	 */
	public String getBensongxiuzhenghou() {
		return bensongxiuzhenghouStr;
	}

	/**
	 * @param bensongxiuzhenghou
	 *            the bensongxiuzhenghou to set
	 */
	public void setBensongxiuzhenghou(Double bensongxiuzhenghou) {
		this.bensongxiuzhenghou = bensongxiuzhenghou;
	}

	/**
	 * @return the bensongxiuzhengzhi
	 */
	public Double getBensongxiuzhengzhi() {
		return bensongxiuzhengzhi;
	}

	/**
	 * @param bensongxiuzhengzhi
	 *            the bensongxiuzhengzhi to set
	 */
	public void setBensongxiuzhengzhi(Double bensongxiuzhengzhi) {
		this.bensongxiuzhengzhi = bensongxiuzhengzhi;
	}



	/**
	 * @return the tmp
	 */
	public String getTmp() {
		return tmp;
	}

	/**
	 * @param tmp
	 *            the tmp to set
	 */
	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public Double getBensongxiuzhengqiang() {
		return bensongxiuzhengqiang;
	}

	public void setBensongxiuzhengqiang(Double bensongxiuzhengqiang) {
		this.bensongxiuzhengqiang = bensongxiuzhengqiang;
	}

	public List<ChaoShengObject> getChaoshengList() {
		return chaoshengList;
	}

	public void setChaoshengList(List<ChaoShengObject> chaoshengList) {
		this.chaoshengList = chaoshengList;
	}

	public boolean isQvalue() {
		return qvalue;
	}

	public void setQvalue(boolean qvalue) {
		this.qvalue = qvalue;
	}

	/**
	 * A null flag array or an unset slot both read as false.
	 */
	public boolean valueChanged(int i) {
		if( valueChanged!=null && valueChanged.length>=i){
		if(valueChanged[i] == null){
			return false;
		}
		
		return valueChanged[i];
		}
		return false;
	}

	public String getBiduixiuzhengqian() {
		return biduixiuzhengqianStr;
	}

	public void setBiduixiuzhengqian(String bensongxiuzhengqian) {
		this.biduixiuzhengqianStr = bensongxiuzhengqian;
	}


	public String getBiduixiuzhenghou() {
		return biduixiuzhenghouStr;
	}


	public void setBiduixiuzhenghou(String bensongxiuzhenghou) {
		this.biduixiuzhenghouStr = bensongxiuzhenghou;
	}


	/**
	 * @return the biduixiuzhengzhi
	 */
	public Double getBiduixiuzhengzhi() {
		return biduixiuzhengzhi;
	}


	/**
	 * @param biduixiuzhengzhi the biduixiuzhengzhi to set
	 */
	public void setBiduixiuzhengzhi(Double biduixiuzhengzhi) {
		this.biduixiuzhengzhi = biduixiuzhengzhi;
	}


	/**
	 * @return the bensongxiuzhenghouStr
	 */
	public String getBensongxiuzhenghouStr() {
		return bensongxiuzhenghouStr;
	}


	/**
	 * @param bensongxiuzhenghouStr the bensongxiuzhenghouStr to set
	 */
	public void setBensongxiuzhenghouStr(String bensongxiuzhenghouStr) {
		this.bensongxiuzhenghouStr = bensongxiuzhenghouStr;
	}

	public Double getCs_xzhpjssz() {
		return cs_xzhpjssz;
	}

	public void setCs_xzhpjssz(Double cs_xzhpjssz) {
		this.cs_xzhpjssz = cs_xzhpjssz;
	}

	public Double getCs_pjssz() {
		return cs_pjssz;
	}

	public void setCs_pjssz(Double cs_pjssz) {
		this.cs_pjssz = cs_pjssz;
	}

	public Double getCs_xzbs() {
		return cs_xzbs;
	}

	public void setCs_xzbs(Double cs_xzbs) {
		this.cs_xzbs = cs_xzbs;
	}

	public Double getCs_pjbs() {
		return cs_pjbs;
	}

	public void setCs_pjbs(Double cs_pjbs) {
		this.cs_pjbs = cs_pjbs;
	}

	public Double getCs_zTime() {
		return cs_zTime;
	}

	public void setCs_zTime(Double cs_zTime) {
		this.cs_zTime = cs_zTime;
	}

	public Double getCs_bf() {
		return cs_bf;
	}

	public void setCs_bf(Double cs_bf) {
		this.cs_bf = cs_bf;
	}

	public Double getCs_factor() {
		return cs_factor;
	}

	public void setCs_factor(Double cs_factor) {
		this.cs_factor = cs_factor;
	}

	public Double getQiangduzhi() {
		return qiangduzhi;
	}

	public void setQiangduzhi(Double qiangduzhi) {
		this.qiangduzhi = qiangduzhi;
	}

	public long getZenleviaId() {
		return zenleviaId;
	}

	public void setZenleviaId(long zenleviaId) {
		this.zenleviaId = zenleviaId;
	}

	public Double getTanhuashendu1() {
		return tanhuashendu1;
	}

	public void setTanhuashendu1(Double tanhuashendu) {
		this.tanhuashendu1 = tanhuashendu;
	}

	public Double getPingjuntanhuashendu1() {
		return pingjuntanhuashendu1;
	}

	public void setPingjuntanhuashendu1(Double pingjuntanhuashendu) {
		this.pingjuntanhuashendu1 = pingjuntanhuashendu;
	}	
	
	public Double getPingjuntanhuashendu2() {
		return pingjuntanhuashendu2;
	}

	public void setPingjuntanhuashendu2(Double pingjuntanhuashendu2) {
		this.pingjuntanhuashendu2 = pingjuntanhuashendu2;
	}

	public Double getTanhuashendu2() {
		return tanhuashendu2;
	}

	public void setTanhuashendu2(Double tanhuashendu2) {
		this.tanhuashendu2 = tanhuashendu2;
	}

	public Double getTanhuashendu3() {
		return tanhuashendu3;
	}

	public void setTanhuashendu3(Double tanhuashendu3) {
		this.tanhuashendu3 = tanhuashendu3;
	}

	public Double getTanhuashendu4() {
		return tanhuashendu4;
	}

	public void setTanhuashendu4(Double tanhuashendu4) {
		this.tanhuashendu4 = tanhuashendu4;
	}

	public void setPingjunzhi(Double pingjunzhi) {
		this.pingjunzhi = pingjunzhi;
	}

	

}
