/*
 * Serializable holder of one record: its descriptive fields, the list of its points in cd, the
 * computed values, the upload flag and three photo slots, each a path paired with a remark of the
 * same number. Nearly every member is a plain getter or setter with no checks. Only getCds is
 * derived, from cd, and getCdxx always returns null. Values such as pjhd, zxhd, zdhd and hgl are
 * stored as given and are never computed here from cd.
 */
package com.dorbeza.lrapp.lby.object;

import java.util.List;

/**
 * One slab-thickness record (table lby_zenlevia) with its points (lby_cd).
 */
public class LbyZenleviaObject implements java.io.Serializable {

    /**
     * Boxed, so it stays null until it is set.
     */
    private Long id;
    private String wtbh;
    private String gcmc;
    private String gcid;
    private String syid;
    private String sybh;
    private String jcxm;
    private String lh;
    private String lc;
    private String dyh;
    private String zxbw;
    private String gjmc;
    private String gjlx;
    /**
     * Kept apart from gjlx; setting one does not change the other.
     */
    private int gjlxIndex;
    private int sjhd;
    private String clfs;
    /**
     * userId and customId are boxed and stay null when never set, unlike the primitive fields,
     * which default to 0.
     */
    private Long userId;
    private Long customId;
    private String cjsj;
    private String htyBianhao;
    private String htyMac;
    /**
     * jd and wd default to 0.0 when never set.
     */
    private double jd;
    private double wd;
    private String gjbh;
    /**
     * May be null; getCds treats null as no points.
     */
    private List<LbyCeDianObject> cd;
    private int pjhd;
    private int zxhd;
    private int zdhd;
    private String hgl;
    /**
     * The automatic upload task selects the rows whose fsbz column is 0, and sets it to 1 once the
     * server accepts a record.
     */
    private int fsbz;
    private String scrq;
    /**
     * Slots 1 to 3 each pair a path with the remark of the same number.
     */
    private String photoPath1;
    private String photoPath2;
    private String photoPath3;
    private String photoRemark1;
    private String photoRemark2;
    private String photoRemark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWtbh() {
        return wtbh;
    }

    public void setWtbh(String wtbh) {
        this.wtbh = wtbh;
    }

    public String getGcmc() {
        return gcmc;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }

    public String getSybh() {
        return sybh;
    }

    public void setSybh(String sybh) {
        this.sybh = sybh;
    }

    public String getJcxm() {
        return jcxm;
    }

    public void setJcxm(String jcxm) {
        this.jcxm = jcxm;
    }

    public String getLh() {
        return lh;
    }

    public void setLh(String lh) {
        this.lh = lh;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getDyh() {
        return dyh;
    }

    public void setDyh(String dyh) {
        this.dyh = dyh;
    }

    public String getZxbw() {
        return zxbw;
    }

    public void setZxbw(String zxbw) {
        this.zxbw = zxbw;
    }

    public String getGjmc() {
        return gjmc;
    }

    public void setGjmc(String gjmc) {
        this.gjmc = gjmc;
    }

    public String getGjlx() {
        return gjlx;
    }

    public void setGjlx(String gjlx) {
        this.gjlx = gjlx;
    }

    public int getGjlxIndex() {
        return gjlxIndex;
    }

    public void setGjlxIndex(int gjlxIndex) {
        this.gjlxIndex = gjlxIndex;
    }

    public int getSjhd() {
        return sjhd;
    }

    public void setSjhd(int sjhd) {
        this.sjhd = sjhd;
    }

    public String getClfs() {
        return clfs;
    }

    public void setClfs(String clfs) {
        this.clfs = clfs;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getCustomId() {
        return customId;
    }

    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getHtyBianhao() {
        return htyBianhao;
    }

    public void setHtyBianhao(String htyBianhao) {
        this.htyBianhao = htyBianhao;
    }

    public String getHtyMac() {
        return htyMac;
    }

    public void setHtyMac(String htyMac) {
        this.htyMac = htyMac;
    }

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public String getGjbh() {
        return gjbh;
    }

    public void setGjbh(String gjbh) {
        this.gjbh = gjbh;
    }

    public List<LbyCeDianObject> getCd() {
        return cd;
    }

    public void setCd(List<LbyCeDianObject> cd) {
        // Keeps the caller's list itself, so later changes to that list show up in getCd and
        // getCds.
        this.cd = cd;
    }

    public int getPjhd() {
        return pjhd;
    }

    public void setPjhd(int pjhd) {
        this.pjhd = pjhd;
    }

    public int getZxhd() {
        return zxhd;
    }

    public void setZxhd(int zxhd) {
        this.zxhd = zxhd;
    }

    public int getZdhd() {
        return zdhd;
    }

    public void setZdhd(int zdhd) {
        this.zdhd = zdhd;
    }

    public String getHgl() {
        return hgl;
    }

    public void setHgl(String hgl) {
        this.hgl = hgl;
    }

    public int getFsbz() {
        return fsbz;
    }

    public void setFsbz(int fsbz) {
        this.fsbz = fsbz;
    }

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    public String getPhotoPath1() {
        return photoPath1;
    }

    public void setPhotoPath1(String photoPath1) {
        this.photoPath1 = photoPath1;
    }

    public String getPhotoPath2() {
        return photoPath2;
    }

    public void setPhotoPath2(String photoPath2) {
        this.photoPath2 = photoPath2;
    }

    public String getPhotoPath3() {
        return photoPath3;
    }

    public void setPhotoPath3(String photoPath3) {
        this.photoPath3 = photoPath3;
    }

    public String getPhotoRemark1() {
        return photoRemark1;
    }

    public void setPhotoRemark1(String photoRemark1) {
        this.photoRemark1 = photoRemark1;
    }

    public String getPhotoRemark2() {
        return photoRemark2;
    }

    public void setPhotoRemark2(String photoRemark2) {
        this.photoRemark2 = photoRemark2;
    }

    public String getPhotoRemark3() {
        return photoRemark3;
    }

    public void setPhotoRemark3(String photoRemark3) {
        this.photoRemark3 = photoRemark3;
    }

    /** The number of points, following cd. */
    public int getCds() {
        // For example, null gives 0 and a list of 5 points gives 5.
        return cd == null ? 0 : cd.size();
    }

    /** Point details kept beside the lby_cd rows; the app stores none. */
    public String getCdxx() {
        // Returns null even when cd holds points, so readers take point details from getCd.
        return null;
    }
}
