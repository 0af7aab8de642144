/*
 * Groups the measured points of one crack with its id and two depth figures; the point list is
 * created on first add.
 */
package com.dorbeza.lrapp.csy.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrackObject implements Serializable {

    private String bh;//编号
    private Integer zdsd;//最大深度
    private Integer pjsd;//平均深度
    private List<CedianObject> cedianList;//测点列表

    public void addCedian(CedianObject object) {
        if (cedianList == null)
            cedianList = new ArrayList<CedianObject>();
        cedianList.add(object);
    }

    public String getBh() {
        return bh;
    }

    /**
     * getCds and getCedianCount give the same count, 0 when no list exists yet.
     */
    public int getCds() {
        return cedianList == null ? 0 : cedianList.size();
    }

    public int getCedianCount() {
        return cedianList == null ? 0 : cedianList.size();
    }

    public List<CedianObject> getCedianList() {
        return cedianList;
    }

    public Integer getPjsd() {
        return pjsd;
    }

    public Integer getZdsd() {
        return zdsd;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    /**
     * Replaces the list outright and may set null; zdsd and pjsd are never derived from the points
     * here.
     */
    public void setCedianList(List<CedianObject> cedianList) {
        this.cedianList = cedianList;
    }

    public void setPjsd(Integer pjsd) {
        this.pjsd = pjsd;
    }

    public void setZdsd(Integer zdsd) {
        this.zdsd = zdsd;
    }

}
