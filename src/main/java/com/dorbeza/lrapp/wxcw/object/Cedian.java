/*
 * Plain mutable holder for one record: a Date jcrq, a cwmc string, hlwc and blwc, and eight
 * numbered Float values, each reached only through its own getter and setter with no checks or
 * conversion.
 */
package com.dorbeza.lrapp.wxcw.object;

import java.util.Date;

public class Cedian {
    /**
     * The Date is stored and returned by reference, so a caller that changes the object it passed
     * in or got back changes this record too.
     */
    private Date jcrq;//检测日期
    private String cwmc;
    /**
     * hlwc and blwc are nullable Floats set on their own and are not computed from value1 to
     * value8.
     */
    private Float hlwc;
    private Float blwc;
    /**
     * Every numeric field is a boxed Float and starts null; unboxing an unset one into a float
     * throws NullPointerException.
     */
    private Float value1;
    private Float value2;
    private Float value3;
    private Float value4;
    private Float value5;
    private Float value6;
    private Float value7;
    private Float value8;


    public Date getJcrq() {
        return jcrq;
    }

    public String getCwmc() {
        return cwmc;
    }

    public Float getHlwc() {
        return hlwc;
    }

    public Float getBlwc() {
        return blwc;
    }

    public Float getValue1() {
        return value1;
    }

    public Float getValue2() {
        return value2;
    }

    public Float getValue3() {
        return value3;
    }

    public Float getValue4() {
        return value4;
    }

    public Float getValue5() {
        return value5;
    }

    public Float getValue6() {
        return value6;
    }

    public Float getValue7() {
        return value7;
    }

    public Float getValue8() {
        return value8;
    }

    public void setJcrq(Date jcrq) {
        this.jcrq = jcrq;
    }

    public void setCwmc(String cwmc) {
        this.cwmc = cwmc;
    }

    public void setHlwc(Float hlwc) {
        this.hlwc = hlwc;
    }

    public void setBlwc(Float blwc) {
        this.blwc = blwc;
    }

    public void setValue1(Float value1) {
        this.value1 = value1;
    }

    public void setValue2(Float value2) {
        this.value2 = value2;
    }

    public void setValue3(Float value3) {
        this.value3 = value3;
    }

    public void setValue4(Float value4) {
        this.value4 = value4;
    }

    public void setValue5(Float value5) {
        this.value5 = value5;
    }

    public void setValue6(Float value6) {
        this.value6 = value6;
    }

    public void setValue7(Float value7) {
        this.value7 = value7;
    }

    public void setValue8(Float value8) {
        this.value8 = value8;
    }

}
