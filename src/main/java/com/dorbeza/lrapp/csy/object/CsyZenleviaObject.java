/*
 * Carries everything recorded for one component: identifying strings, dates, location, device
 * details, an upload flag, and nested lists of cracks and photos. Each CrackObject in cracks in
 * turn holds its own measured points, giving a three-level tree that serializes as a whole only if
 * every nested type is Serializable. Lists stay null until addCrack or a setter supplies them, and
 * the count method treats null as empty.
 */
package com.dorbeza.lrapp.csy.object;

import com.dorbeza.lrapp.common.object.PhotoObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CsyZenleviaObject implements Serializable {

    /**
     * Values for fsbz; 0 equals the default of an int field, so a new object reads as not uploaded
     * until setFsbz(FSBZ_YSC).
     */
    public static final int FSBZ_WSC = 0;//未上传标识（默认）
    public static final int FSBZ_YSC = 1;//已上传标识

    private Long customId;
    private Long id;// 构件ID
    private String wtbh;// 委托编号
    private String gjbh;// 构件编号
    private String gjmc;// 构件名称
    private String gcid;// 工程id
    private String gjbw;// 构件部位
    /**
     * Set to getCrackCount() when sampling ends; stored separately.
     */
    private Integer lfs; // 裂缝数
    private Integer ss;
    private Integer pjsd;// 平均深度
    private Integer zdsd;// 最大深度
    private String sybh;// 试样编号
    private String jcxm;// 检测项目
    private String gcmc;
    private String syid;
    private String jzrq;
    private String scrq;
    private String dyh;
    private String qm;

    private String lh;//楼号
    private String lc;//楼层
    private Long userId;

    /**
     * setFsbz stores any int, so values other than FSBZ_WSC and FSBZ_YSC are not rejected.
     */
    private int fsbz;//发送标志: 0-未上传 1-已上传

    /**
     * Each entry owns its own point list; getCracks hands back this same list object, so edits
     * through it change this record.
     */
    private List<CrackObject> cracks;//裂缝列表
    /**
     * Public as well as behind a getter and setter, so code can swap the list directly.
     */
    public List<PhotoObject> photoList;//照片列表

    /**
     * Primitive doubles read 0.0 when never set, so an unset position cannot be told apart from a
     * real zero.
     */
    private double jd;
    private double wd;

    private String sbbh;
    private String sblx;

    private String yqbh;
    private String yqmac;

    private String picturePath;

    private String cjsj;//该构件的采集时间

    private String gapInfo;//该构件的裂缝信息

    /**
     * Creates the list on the first call, then appends in call order; duplicates and null are
     * appended as given.
     */
    public void addCrack(CrackObject object) {
        if (cracks == null)
            cracks = new ArrayList<CrackObject>();
        cracks.add(object);
    }

    public String getCjsj() {
        return cjsj;
    }

    /**
     * Counts the current list, so it can differ from lfs, which only setLfs changes.
     */
    public int getCrackCount() {
        return cracks == null ? 0 : cracks.size();
    }

    /**
     * Returns null, not an empty list, before any crack is added, so callers iterating it must
     * check.
     */
    public List<CrackObject> getCracks() {
        return cracks;
    }

    public Long getCustomId() {
        return customId;
    }

    public String getDyh() {
        return dyh;
    }

    public int getFsbz() {
        return fsbz;
    }

    public String getGapInfo() {
        return gapInfo;
    }

    public String getGcid() {

        return gcid;
    }

    public String getGcmc() {
        return gcmc;
    }

    public String getGjbh() {
        return gjbh;
    }

    public String getGjbw() {
        return gjbw;
    }

    public String getGjmc() {

        return gjmc;
    }

    public Long getId() {
        return id;
    }

    public String getJcxm() {
        return jcxm;
    }

    public double getJd() {
        return jd;
    }

    public String getJzrq() {
        return jzrq;
    }

    public String getLc() {
        return lc;
    }

    public Integer getLfs() {
        return lfs;
    }

    public String getLh() {
        return lh;
    }

    /**
     * Returns the public field directly, null if never assigned.
     */
    public List<PhotoObject> getPhotoList() {
        return photoList;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public Integer getPjsd() {
        return pjsd;
    }

    public String getQm() {
        return qm;
    }

    public String getSbbh() {
        return sbbh;
    }

    public String getSblx() {
        return sblx;
    }

    public String getScrq() {
        return scrq;
    }

    public Integer getSs() {
        return ss;
    }

    public String getSybh() {
        return sybh;
    }

    public String getSyid() {
        return syid;
    }

    public Long getUserId() {
        return userId;
    }

    public double getWd() {
        return wd;
    }

    public String getWtbh() {
        return wtbh;
    }

    public String getYqbh() {
        return yqbh;
    }

    public String getYqmac() {
        return yqmac;
    }

    public Integer getZdsd() {
        return zdsd;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    /**
     * Swaps in the caller's list, null included; lfs is not recalculated, so set it again if the
     * count must match.
     */
    public void setCracks(List<CrackObject> cracks) {
        this.cracks = cracks;
    }

    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    public void setDyh(String dyh) {
        this.dyh = dyh;
    }

    public void setFsbz(int fsbz) {
        this.fsbz = fsbz;
    }

    public void setGapInfo(String gapInfo) {
        this.gapInfo = gapInfo;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public void setGjbh(String gjbh) {
        this.gjbh = gjbh;
    }

    public void setGjbw(String gjbw) {
        this.gjbw = gjbw;
    }

    public void setGjmc(String gjmc) {
        this.gjmc = gjmc;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJcxm(String jcxm) {
        this.jcxm = jcxm;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public void setJzrq(String jzrq) {
        this.jzrq = jzrq;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    /**
     * Independent of the cracks list; getCrackCount() gives the live figure to store here.
     */
    public void setLfs(Integer lfs) {
        this.lfs = lfs;
    }

    public void setLh(String lh) {
        this.lh = lh;
    }

    public void setPhotoList(List<PhotoObject> photoList) {
        this.photoList = photoList;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPjsd(Integer pjsd) {
        this.pjsd = pjsd;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    public void setSs(Integer ss) {
        this.ss = ss;
    }

    public void setSybh(String sybh) {
        this.sybh = sybh;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public void setWtbh(String wtbh) {
        this.wtbh = wtbh;
    }

    public void setYqbh(String yqbh) {
        this.yqbh = yqbh;
    }

    public void setYqmac(String yqmac) {
        this.yqmac = yqmac;
    }

    public void setZdsd(Integer zdsd) {
        this.zdsd = zdsd;
    }
}
