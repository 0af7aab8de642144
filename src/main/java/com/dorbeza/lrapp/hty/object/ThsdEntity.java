/*
 * A serializable record of one group of readings: four optional Double values, a string result
 * thz, and a pj label that starts as "-". Fields are public and also have plain getters and
 * setters.
 */
package com.dorbeza.lrapp.hty.object;

import java.io.Serializable;

public class ThsdEntity implements Serializable {
    public String pj = "-";
    /**
     * Boxed Doubles, so null means no reading yet; unboxing a null into a double throws
     * NullPointerException.
     */
    public Double ths1 = null;
    public Double ths2 = null;
    public Double ths3 = null;
    public Double ths4 = null;
    public String thz;

    public String getPj() {
        return pj;
    }

    public Double getThs1() {
        return ths1;
    }

    public Double getThs2() {
        return ths2;
    }

    public Double getThs3() {
        return ths3;
    }

    public Double getThs4() {
        return ths4;
    }

    public String getThz() {
        return thz;
    }

    public void setPj(String pj) {
        this.pj = pj;
    }

    public void setThs1(Double ths1) {
        this.ths1 = ths1;
    }

    public void setThs2(Double ths2) {
        this.ths2 = ths2;
    }

    public void setThs3(Double ths3) {
        this.ths3 = ths3;
    }

    public void setThs4(Double ths4) {
        this.ths4 = ths4;
    }

    public void setThz(String thz) {
        this.thz = thz;
    }

}
