/*
 * Holds one measured point: a string id and time, two single integer readings, and two fixed
 * four-slot arrays.
 */
package com.dorbeza.lrapp.csy.object;

import java.io.Serializable;

public class CedianObject implements Serializable {

	private String bh;//编号
	private String jcsj;//检测时间
	private Integer shengsuzhi;//声速值
	private Integer lfsd;//裂缝深度
	/**
	 * Both arrays have four slots that start null and have no setter; getSsz and getJslfsd return
	 * the arrays themselves, so callers fill them in place.
	 */
	private Double[] ssz = new Double[4];//声速值
	private Integer[] jslfsd = new Integer[4];//计算裂缝深度

	public String getBh() {
		return bh;
	}

	public String getJcsj() {
		return jcsj;
	}

	public Integer[] getJslfsd() {
		return jslfsd;
	}

	public Integer getLfsd() {
		return lfsd;
	}

	public Integer getShengsuzhi() {
		return shengsuzhi;
	}

	public Double[] getSsz() {
		return ssz;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	public void setJcsj(String jcsj) {
		this.jcsj = jcsj;
	}

	public void setLfsd(Integer lfsd) {
		this.lfsd = lfsd;
	}

	public void setShengsuzhi(Integer shengsuzhi) {
		this.shengsuzhi = shengsuzhi;
	}
}
