/*
 * Plain serializable holder for one point within a crack: bh, jcsj, the Double lfkd and a picture
 * path, each read and written through its own getter and setter with no checks.
 */
package com.dorbeza.lrapp.cky.object;

import java.io.Serializable;

public class CedianObject implements Serializable {
    private String bh;
    private String jcsj;
    /**
     * Boxed Double, so it stays null until set rather than defaulting to zero.
     */
    private Double lfkd;

    public String getBh() {
        return bh;
    }

    public String getJcsj() {
        return jcsj;
    }

    public Double getLfkd() {
        return lfkd;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public void setJcsj(String jcsj) {
        this.jcsj = jcsj;
    }

    public void setLfkd(Double lfkd) {
        this.lfkd = lfkd;
    }

    //图片路径
    private String picturePath;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
