/*
 * Serializable curve definition holding a code and name, integer and Double bounds, four double
 * coefficients, standard fields and an id. Most members are plain accessors. getCds derives a
 * count from the code, partly through DataManager, and equals and hashCode compare by id alone.
 */
package com.dorbeza.lrapp.hty.object;

import app.format.DataManager;

import java.io.Serializable;

public class QuxianObject implements Serializable{
	/**
	 * Changing this value stops instances serialized earlier from being deserialized.
	 */
	private static final long serialVersionUID = -4518229769204751935L;
	public static final String QXBH_XJ_SJ_1 = "20,991";
	public static final String QXBH_XJ_SJ_2 = "20,992";
	public static final String QXBH_GUIZHOU = "0851";
	public static final String QXBH_YUNNAN = "0871";
	public static final String QXBH_YUNNAN_CS = "W225,871";
	public static final String QXBH_450_FUJIAN = "450,0591";

//	测强曲线类别
	public static int TYPE_EXPRESSION = 1;

	/**
	 * The type field starts at 0, the same as the initial value of TYPE_TABLE.
	 */
	public static int TYPE_TABLE = 0;

	private Long id;

	private String code;   //曲线编号
	private int dmUP;	//自定义曲线的强度满足条件公式系数。

	private int rmDown; //自定义曲线的碳化深度满足条件公式系数。

	private int dmDown; //自定义曲线的强度满足条件公式系数。

	private int rmUP;  //自定义曲线的碳化深度满足条件公式系数。

	private String quxiangmingcheng;

	//是否为本省曲线

	private boolean bensong;

	//是否修正
	private boolean xiuzheng;

	private int tanhuaxiuzheng; //碳化深度修正

	private int huiguifangcheng; //回归方程

	/**
	 * Boxed and null until set, and getFcuUP and getFcuDown unbox them, so reading either one
	 * before its setter runs throws NullPointerException.
	 */
	private Double fcuUP;

	private Double fcuDown;

	/**
	 * This field is reached through getK and setK, and coeffA, coeffB and coeffC through getA,
	 * setA and the like, so the accessor names differ from the field names.
	 */
	private double slopeK; //点生成斜率

	private double coeffA; //系数A

	private double coeffB;
	private double coeffC;

	private String bzbh;

	private String bzmc;

	//检测标准
	private Long jcbz;

	private int type;

	public double getA() {
		return coeffA;
	}

	public double getB() {
		return coeffB;
	}

	public String getBzbh() {
		return bzbh;
	}

	public String getBzmc() {
		return bzmc;
	}

	public double getC() {
		return coeffC;
	}

	// 每个测区的测点数，按曲线编号决定，默认为16
	public int getCds() {
		// Tests run in this order and the first match wins. The two QXBH_XJ_SJ codes give 16
		// before DataManager is asked, then the checks for 12, 5 and 10 follow in turn, with the
		// two Yunnan codes giving 10, and any other code falls back to 16. For example, code
		// "20,992" returns 16 at the first test with no DataManager call.
		if(QXBH_XJ_SJ_1.equals(getCode()) ||QXBH_XJ_SJ_2.equals(getCode()))
			return 16;
		else if(DataManager.isTwelvePointCurve(getCode()))
			return 12;
		else if(DataManager.isFivePointCurve(getCode()))
			return 5;
		else if(DataManager.isTenPointCurve(getCode()) || QXBH_YUNNAN.equals(getCode()) || QXBH_YUNNAN_CS.equals(getCode()))
			return 10;
		else
			return 16;
	}
	public String getCode() {
		return code;
	}
	public int getDmDown() {
		return dmDown;
	}
	public int getDmUP() {
		return dmUP;
	}
	public Double getFcuDown() {
		// Returns the stored value boxed again after doubleValue(), so a null field throws instead
		// of returning null.
		return fcuDown.doubleValue();
	}
	public Double getFcuUP() {
		return fcuUP.doubleValue();
	}
	public int getHuiguifangcheng() {
		return huiguifangcheng;
	}
	public Long getId() {
		return id;
	}
	public Long getJcbz() {
		return jcbz;
	}
	public double getK() {
		return slopeK;
	}
	public String getQuxiangmingcheng() {
		return quxiangmingcheng;
	}
	public int getRmDown() {
		return rmDown;
	}
	public int getRmUP() {
		return rmUP;
	}
	public int getTanhuaxiuzheng() {
		return tanhuaxiuzheng;
	}
	public int getType() {
		return type;
	}
	public boolean isBensong() {
		return bensong;
	}
	@Override
	public boolean equals(Object obj) {
		// A match needs this object's id to be non-null, and the other object's id must be
		// non-null and equal. Every other case returns false.
		if(id != null && obj instanceof QuxianObject){
			QuxianObject quxian = (QuxianObject)obj;
			if(quxian.getId() == null)
				return false;
			return id.equals(quxian.getId());
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Agrees with equals because both rely only on id, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
	public boolean isXiuzheng() {
		return xiuzheng;
	}
	public void setA(double x) {
		this.coeffA = x;
	}

	public void setB(double y) {
		this.coeffB = y;
	}
	public void setBensong(boolean bensong) {
		this.bensong = bensong;
	}

	public void setBzbh(String bzbh) {
		this.bzbh = bzbh;
	}

	public void setBzmc(String bzmc) {
		this.bzmc = bzmc;
	}

	public void setC(double z) {
		this.coeffC = z;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public void setDmDown(int dmDown) {
		this.dmDown = dmDown;
	}
	public void setDmUP(int dmUP) {
		this.dmUP = dmUP;
	}
	public void setFcuDown(Double fcuDown) {
		this.fcuDown = fcuDown;
	}
	public void setFcuUP(Double fcuUP) {
		this.fcuUP = fcuUP;
	}
	public void setHuiguifangcheng(int huiguifangcheng) {
		this.huiguifangcheng = huiguifangcheng;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setJcbz(Long jcbz) {
		this.jcbz = jcbz;
	}
	public void setK(double slopeK) {
		this.slopeK = slopeK;
	}
	public void setQuxiangmingcheng(String quxiangmingcheng) {
		this.quxiangmingcheng = quxiangmingcheng;
	}
	public void setRmDown(int rmDown) {
		this.rmDown = rmDown;
	}
	public void setRmUP(int rmUP) {
		this.rmUP = rmUP;
	}
	public void setTanhuaxiuzheng(int tanhuaxiuzheng) {
		this.tanhuaxiuzheng = tanhuaxiuzheng;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setXiuzheng(boolean xiuzheng) {
		this.xiuzheng = xiuzheng;
	}
	@Override
	public String toString() {
		// Returns the curve name field, which is null until setQuxiangmingcheng runs.
		return quxiangmingcheng;
	}


}
