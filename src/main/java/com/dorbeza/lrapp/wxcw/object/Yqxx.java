/*
 * Holds one instrument entry keyed by yqbh, with an optional id, yqxh, two date strings, dl and a
 * yqzt code, and prints as its yqbh.
 */
package com.dorbeza.lrapp.wxcw.object;

public class Yqxx {
    private String id;
    private String yqbh;
    private String yqxh;
    private String azrq;    // 安装日期
    private String syrq;    // 使用日期
    private Integer dl;

    /**
     * Primitive, so it reads 0 when never set, whereas dl stays null.
     */
    private int yqzt;

    /**
     * Leaves id null; the two-argument constructor below is the one that also sets it.
     */
    public Yqxx(String yqbh) {
        this.yqbh = yqbh;
    }

    public Yqxx(String id, String yqbh) {
        this.id = id;
        this.yqbh = yqbh;
    }

    public String getAzrq() {
        return azrq;
    }

    public Integer getDl() {
        return dl;
    }

    public String getId() {
        return id;
    }

    public String getSyrq() {
        return syrq;
    }

    public String getYqbh() {
        return yqbh;
    }

    public String getYqxh() {
        return yqxh;
    }

    public int getYqzt() {
        return yqzt;
    }

    public void setAzrq(String azrq) {
        this.azrq = azrq;
    }

    public void setDl(Integer dl) {
        this.dl = dl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSyrq(String syrq) {
        this.syrq = syrq;
    }

    public void setYqbh(String yqbh) {
        this.yqbh = yqbh;
    }

    public void setYqxh(String yqxh) {
        this.yqxh = yqxh;
    }

    public void setYqzt(int yqzt) {
        this.yqzt = yqzt;
    }

    /**
     * Only yqbh appears, so two entries with the same yqbh but different id print identically.
     */
    @Override
    public String toString() {
        return yqbh;
    }
}
