/*
 * Holds the fields shared by every zenlevia record: identifying and site text, result strings such
 * as tuidingzhi and the min, max and average values, correction flags with their Double amounts,
 * and import metadata. Subclasses supply deletion state, lingqi, getCeiqushu and the data type
 * through the abstract methods. Apart from plain accessors, the class converts the two date
 * strings to Date through DateUtil. It also derives tuidingzhi as a percentage of the number
 * inside tongshejidengji.
 */
package com.dorbeza.lrapp.hty.object;

import java.io.Serializable;
import java.util.Date;

import app.util.DateUtil;

/**
 * Base for a zenlevia record; most measured results are kept as strings and only parsed where a
 * derived value is needed.
 */
public abstract class BaseZenleviaObject implements Serializable, Cloneable{
	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 4763550928620445227L;
	/**
	 * Boxed, so it is null until set; the upload task calls getId().toString() on it, so a record
	 * must have an id before it is uploaded.
	 */
	private Long id;
	/**
	 * 编号
	 */	
	private String bianhao;
	/**
	 * 构件名称
	 */
	private String mingcheng;	
	private String cv;		
	/**
	 * 建设单位
	 */
	private String jianshedanwei;		
	/**
	 * 施工单位
	 */
	private String shigongdanwei;		
	/**
	 * 施工日期
	 */
	private String shigongriqi;
	/**
	 * 同设计等级
	 */
	private String tongshejidengji;
	
	/**
	 * 推定值
	 */
	private String tuidingzhi;
	/**
	 * 推定值2
	 */
	private String tuidingzhi2;
	private String tdzSxz;
	private String tdzXxz;
	/**
	 * 同步修正
	 */
	private boolean tongbuxiuzheng;
	
	/**
	 * 是否曾经修正
	 */
	private boolean xiuzheng;
	/**
	 * 是否修正
	 */
	private boolean xiuzhengByXiuzhengliang;
	/**
	 * 是否修正
	 */
	private boolean xiuzhengBylingqi;

	/** 是否修正 */
	private boolean xizhengByxiuzhengxishu;
	
	/** 推定值BDXZQ */
	private String tuidingzhiBDXZQ;	
	/**
	 * These four correction amounts are boxed Doubles and may be null, so unboxing one in
	 * arithmetic needs a null check first.
	 */
	private Double xiuzhengxishu;
	private Double xiuzhengliang;
	private Double tanhuaxiuzhengliang;
	private Double lingqixiuzhengliang;
	
	/** K1 */
	private String k1;
	/** K2 */
	private String k2;
	/**
	 * 标准差
	 */
	private String biaozhuncha;
	private String tddj;
	
	private String qxbh;
	
	private String zuixiaozhi;
	private String zuidazhi;
	private String pingjunzhi;	
	/** 数据导入时间 */
	private String daorushijian;
	/** app版本信息 */
	private String appVersion;
	private boolean inBidui;
	
	/**
	 * The base class keeps no field behind these four; each subclass decides what they return.
	 */
	public abstract boolean isDeleted();
	public abstract String getLingqi();

	public abstract int getCeiqushu();	
	public abstract String getDataType();	
	public String getAppVersion() {
		return appVersion;
	}
	public String getBianhao() {
		return bianhao;
	}
	public String getBiaozhuncha() {
		return biaozhuncha;
	}
	public String getCv() {
		return cv;
	}
	public String getDaorushijian() {
		return daorushijian;
	}
	/**
	 * Parsing is left to DateUtil.parse, so the result for null or malformed text is whatever that
	 * helper returns.
	 */
	public Date getDaorushijianDate() {
		return DateUtil.parse(daorushijian);
	}
	public Long getId() {
		return id;
	}
	public String getJianshedanwei() {
		return jianshedanwei;
	}
	public String getK1() {
		return k1;
	}
	public String getK2() {
		return k2;
	}
	public Double getLingqixiuzhengliang() {
		return lingqixiuzhengliang;
	}
	public String getMingcheng() {
		return mingcheng;
	}
	public String getPingjunzhi() {
		return pingjunzhi;
	}
	public String getQxbh() {
		return qxbh;
	}
	public String getShigongdanwei() {
		return shigongdanwei;
	}
	public String getShigongriqi() {
		return shigongriqi;
	}
    /**
     * Same conversion as getDaorushijianDate, applied to shigongriqi.
     */
    public Date getShigongriqiDate() {
        return DateUtil.parse(shigongriqi);
    }
	public Double getTanhuaxiuzhengliang() {
		return tanhuaxiuzhengliang;
	}
	public String getTddj() {
		return tddj;
	}
	public String getTdzSxz() {
		return tdzSxz;
	}
	public String getTdzXxz() {
		return tdzXxz;
	}
	public boolean getTongbuxiuzheng() {
		return tongbuxiuzheng;
	}
	public String getTongshejidengji() {
		return tongshejidengji;
	}
	public String getTuidingzhi() {
		return tuidingzhi;
	}
	public String getTuidingzhi2() {
		return tuidingzhi2;
	}
	public String getTuidingzhiBDXZQ() {
		return tuidingzhiBDXZQ;
	}
	public boolean getXiuzhengByXiuzhengliang() {
		return xiuzhengByXiuzhengliang;
	}
	public boolean getXiuzhengBylingqi() {
		return xiuzhengBylingqi;
	}
	public Double getXiuzhengliang() {
		return xiuzhengliang;
	}
	public Double getXiuzhengxishu() {
		return xiuzhengxishu;
	}
	public boolean getXizhengByxiuzhengxishu() {
		return xizhengByxiuzhengxishu;
	}
	public String getZuidazhi() {
		return zuidazhi;
	}
	public String getZuixiaozhi() {
		return zuixiaozhi;
	}
	public boolean isInBidui() {
		return inBidui;
	}
	public boolean isXiuzheng() {
		return xiuzheng;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setBianhao(String bianhao) {
		this.bianhao = bianhao;
	}
	public void setBiaozhuncha(String biaozhuncha) {
		this.biaozhuncha = biaozhuncha;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}
	public void setDaorushijian(String daorushijian) {
		this.daorushijian = daorushijian;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setInBidui(boolean inBidui) {
		this.inBidui = inBidui;
	}
	public void setJianshedanwei(String jianshedanwei) {
		this.jianshedanwei = jianshedanwei;
	}
	public void setK1(String k1) {
		this.k1 = k1;
	}
	public void setK2(String k2) {
		this.k2 = k2;
	}
	public void setLingqixiuzhengliang(Double lingqixiuzhengliang) {
		this.lingqixiuzhengliang = lingqixiuzhengliang;
	}
	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}
	public void setPingjunzhi(String pingjunzhi) {
		this.pingjunzhi = pingjunzhi;
	}
	public void setQxbh(String qxbh) {
		this.qxbh = qxbh;
	}
	public void setShigongdanwei(String shigongdanwei) {
		this.shigongdanwei = shigongdanwei;
	}
	public void setShigongriqi(String shigongriqi) {
		this.shigongriqi = shigongriqi;
	}
	public void setTanhuaxiuzhengliang(Double tanhuaxiuzhengliang) {
		this.tanhuaxiuzhengliang = tanhuaxiuzhengliang;
	}
	public void setTddj(String tddj) {
		this.tddj = tddj;
	}
	public void setTdzSxz(String tdzSxz) {
		this.tdzSxz = tdzSxz;
	}
	public void setTdzXxz(String tdzXxz) {
		this.tdzXxz = tdzXxz;
	}
	public void setTongbuxiuzheng(boolean tongbuxiuzheng) {
		this.tongbuxiuzheng = tongbuxiuzheng;
	}
	public void setTongshejidengji(String tongshejidengji) {
		this.tongshejidengji = tongshejidengji;
	}
	public void setTuidingzhi(String tuidingzhi) {
		this.tuidingzhi = tuidingzhi;
	}
	public void setTuidingzhi2(String tuidingzhi2) {
		this.tuidingzhi2 = tuidingzhi2;
	}
	public void setTuidingzhiBDXZQ(String tuidingzhiBDXZQ) {
		this.tuidingzhiBDXZQ = tuidingzhiBDXZQ;
	}
	public void setXiuzheng(boolean xiuzheng) {
		this.xiuzheng = xiuzheng;
	}
	public void setXiuzhengByXiuzhengliang(boolean xiuzhengByXiuzhengliang) {
		this.xiuzhengByXiuzhengliang = xiuzhengByXiuzhengliang;
	}
	public void setXiuzhengBylingqi(boolean xiuzhengBylingqi) {
		this.xiuzhengBylingqi = xiuzhengBylingqi;
	}
	public void setXiuzhengliang(Double xiuzhengliang) {
		this.xiuzhengliang = xiuzhengliang;
	}
	public void setXiuzhengxishu(Double xiuzhengxishu) {
		this.xiuzhengxishu = xiuzhengxishu;
	}
	public void setXizhengByxiuzhengxishu(boolean xizhengByxiuzhengxishu) {
		this.xizhengByxiuzhengxishu = xizhengByxiuzhengxishu;
	}
	public void setZuidazhi(String zuidazhi) {
		this.zuidazhi = zuidazhi;
	}
	
	public void setZuixiaozhi(String zuixiaozhi) {
		this.zuixiaozhi = zuixiaozhi;
	}
	
	/**
	 * Returns "--" when there is no usable tuidingzhi or the division fails. Otherwise it divides
	 * tuidingzhi by tongshejidengji with the "C" removed, multiplies by 100, formats the result
	 * with DateUtil.oneDecimalFormat and appends "%". For example, "35.2" against "C30" gives 35.2
	 * / 30 * 100 = 117.33... before formatting.
	 */
	public String getDadaotongshejidengji(){
		if(tuidingzhi==null || "".equals(tuidingzhi)){
			return "--";
		}
		
		// A "/" placeholder would make parseDouble throw, and so would reach "--" anyway; this
		// test just returns without the exception.
		if("/".equals(tuidingzhi)){
			return "--";
		}
		
		// A null tongshejidengji throws NullPointerException and non-numeric text throws
		// NumberFormatException; both are caught and give "--".
		try{
			double ds =Double.parseDouble(tuidingzhi)/Double.parseDouble(tongshejidengji.replace("C",""))*100;
			return DateUtil.oneDecimalFormat.format(ds)+"%";
		}catch(Exception e){
			return "--";
		}
	}		

}
