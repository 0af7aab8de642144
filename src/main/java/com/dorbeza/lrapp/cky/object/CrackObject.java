/*
 * Serializable record for one crack: bh, zdkd, pjkd and an ordered list of CedianObject points.
 * Points are appended with addCedian, which creates the list on first use; getCds and
 * getCedianCount both count that list and return 0 while it is null.
 */
package com.dorbeza.lrapp.cky.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrackObject implements Serializable {
    private String bh;//裂缝编号
    private Double zdkd;//最大宽度
    private Double pjkd;//平均宽度
    /**
     * Stays null until addCedian or setCedianList runs; setCedianList replaces the reference and
     * getCedianList returns it as is.
     */
    private List<CedianObject> cedianList;


    public void addCedian(CedianObject cedianObject) {
        if (cedianList == null) {
            cedianList = new ArrayList<>();
        }
        cedianList.add(cedianObject);
    }

    /**
     * 获取测点数量
     */
    public int getCds() {
        if(cedianList==null){
            return 0;
        }
        return cedianList.size();
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public Double getZdkd() {
        return zdkd;
    }

    public void setZdkd(Double zdkd) {
        this.zdkd = zdkd;
    }

    public Double getPjkd() {
        return pjkd;
    }

    public void setPjkd(Double pjkd) {
        this.pjkd = pjkd;
    }

    public int getCedianCount() {
        if (cedianList == null) {
            return 0;
        } else {
            return cedianList.size();
        }
    }

    public List<CedianObject> getCedianList() {
        return cedianList;
    }

    public void setCedianList(List<CedianObject> cedianList) {
        this.cedianList = cedianList;
    }
}
