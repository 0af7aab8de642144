/*
 * Serializable holder of one point's fields with plain getters and setters; zenleviaId ties the
 * point to its record. Only hg is converted: setHg takes a boolean and getHg returns an int.
 */
package com.dorbeza.lrapp.lby.object;

/**
 * One thickness point (table lby_cd).
 */
public class LbyCeDianObject implements java.io.Serializable {

    /**
     * Boxed, so it stays null until it is set.
     */
    private Long id;
    private long zenleviaId;
    private String cdbh;
    private int hd;
    private int index;
    private int pc;
    private double xdpc;
    private int hg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getZenleviaId() {
        return zenleviaId;
    }

    public void setZenleviaId(long zenleviaId) {
        this.zenleviaId = zenleviaId;
    }

    public String getCdbh() {
        return cdbh;
    }

    public void setCdbh(String cdbh) {
        this.cdbh = cdbh;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public double getXdpc() {
        return xdpc;
    }

    public void setXdpc(double xdpc) {
        this.xdpc = xdpc;
    }

    /** Stored as 0 for a pass and 1 for a fail, the way the views read it. */
    public int getHg() {
        return hg;
    }

    public void setHg(boolean hg) {
        // true is stored as 0 and false as 1; for example, setHg(true) followed by getHg() gives
        // 0.
        this.hg = hg ? 0 : 1;
    }
}
