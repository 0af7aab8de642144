/*
 * Holds the readings of one measuring point that belongs to a zenlevia record, linked through
 * zenleviaId. Equality and hashing depend on id alone.
 */
package com.dorbeza.lrapp.gjy.object;

public class GjyCeDianObject {

    /**
     * Shared default instance whose id is 0, so equals treats it as the same as any other point
     * whose id is still 0.
     */
    public static GjyCeDianObject EMPTY_CD = new GjyCeDianObject();
    /**
     * These string flags are separate from the boolean hg field, and this class does not convert
     * between the two.
     */
    public static final String HG_YES = "0";
    public static final String HG_NO = "1";

    private long id;
    private long zenleviaId;
    private boolean hh;
    private int pc;
    private int wy;
    private int index;
    private int zj;
    private int xzhd;
    private int hd;
    private int row;
    private int[] value;
    private String cdbh;
    private String direction;
    private int xh;
    private boolean hg;

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof GjyCeDianObject)) return false;
        if(((GjyCeDianObject)obj).getId() == id) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getCdbh() {
        return cdbh;
    }

    public String getDirection() {
        return direction;
    }

    public long getZenleviaId() {
        return zenleviaId;
    }

    public int getHd() {
        return hd;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getPc() {
        return pc;
    }

    public int getRow() {
        return row;
    }

    /**
     * Returns null until setValue has been called once. After that it returns the live array
     * itself, not a copy.
     */
    public int[] getValue() {
        return value;
    }

    public int getWy() {
        return wy;
    }

    public int getXh() {
        return xh;
    }

    public int getXzhd() {
        return xzhd;
    }

    public int getZj() {
        return zj;
    }

    public boolean isHg() {
        return hg;
    }

    public boolean isHh() {
        return hh;
    }

    public void setCdbh(String cdbh) {
        this.cdbh = cdbh;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setZenleviaId(long zenleviaId) {
        this.zenleviaId = zenleviaId;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public void setHg(boolean hg) {
        this.hg = hg;
    }

    public void setHh(boolean hh) {
        this.hh = hh;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Allocates a six-slot array on first use, so index must be 0 to 5 or an
     * ArrayIndexOutOfBoundsException is thrown. Slots that were never set read as 0.
     */
    public void setValue(int index, int value) {
        if(this.value == null) {
            this.value = new int[6];
        }
        this.value[index] = value;
    }

    public void setWy(int wy) {
        this.wy = wy;
    }

    public void setXh(int xh) {
        this.xh = xh;
    }

    public void setXzhd(int xzhd) {
        this.xzhd = xzhd;
    }

    public void setZj(int zj) {
        this.zj = zj;
    }
}
