/*
 * Holds one record as mutable Serializable state: identifying and location text fields, photo and
 * signature data, a list of CrackObject entries and an upload flag. Cracks arrive either one at a
 * time through addCrack, which creates the list on first use, or all at once through setCracks.
 * getCrackCount reads that same list and reports 0 before any crack exists.
 */
package com.dorbeza.lrapp.cky.object;

import com.dorbeza.lrapp.common.object.PhotoObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CkyZenleviaObject implements Serializable {
    //服务器id
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Boxed Long, null until set, as are id and userId below.
     */
    private Long customId;

    public Long getCustomId() {
        return customId;
    }

    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    //图片路径
    private String picturePath;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    /**
     * Public field as well as getter and setter, so the list can be read or replaced directly;
     * unlike cracks, nothing here creates it, so it is null until set.
     */
    public List<PhotoObject> photoList;//构件图片对象列表

    public List<PhotoObject> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoObject> photoList) {
        this.photoList = photoList;
    }

    /**
     * Values for fsbz; since fsbz is an int defaulting to 0, a new record starts as FSBZ_WSC.
     */
    public static final int FSBZ_WSC = 0; //未上传
    public static final int FSBZ_YSC = 1; //已上传

    //本地数据库存入字段
    private Long id;
    private Long userId;  //用户id
    private String gcid; //工程id
    private String cjsj;
    private String gapInfo;

    /**
     * Creates the list on the first call, so callers need not call setCracks first; the same crack
     * added twice is appended twice.
     */
    public void addCrack(CrackObject crackObject) {
        if (cracks == null) {
            cracks = new ArrayList<>();
        }
        cracks.add(crackObject);
    }

    /**
     * 获取裂缝数量
     */
    public int getCrackCount() {
        // A null list means no cracks have been added, so it counts as zero instead of throwing.
        if (cracks == null) {
            return 0;
        } else {
            return cracks.size();
        }
    }

    private List<CrackObject> cracks;//构件裂缝列表

    /**
     * Returns the live list, which is null when no crack has been added and no list was set.
     */
    public List<CrackObject> getCracks() {
        return cracks;
    }

    /**
     * Replaces the whole list; a later addCrack appends to whatever list is passed here, and
     * passing null resets the count to 0.
     */
    public void setCracks(List<CrackObject> cracks) {
        this.cracks = cracks;
    }

    private String yqmac;

    public String getYqmac() {
        return yqmac;
    }

    public void setYqmac(String yqmac) {
        this.yqmac = yqmac;
    }


    private String yqbh;

    public String getYqbh() {
        return yqbh;
    }

    public void setYqbh(String yqbh) {
        this.yqbh = yqbh;
    }

    /**
     * Primitive doubles, so both read 0.0 until set rather than null like the Double fields below.
     */
    private double jd;
    private double wd;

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

    private String scrq;

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    private String qm; //签名图片base64

    public String getQm() {
        return qm;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    /**
     * Compared against FSBZ_WSC and FSBZ_YSC; the setter accepts any int without checking.
     */
    private int fsbz;

    public int getFsbz() {
        return fsbz;
    }

    public void setFsbz(int fsbz) {
        this.fsbz = fsbz;
    }

    public String getGapInfo() {
        return gapInfo;
    }

    public void setGapInfo(String gapInfo) {
        this.gapInfo = gapInfo;
    }


    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCjsj() {
        return this.cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    //基础信息字段
    private String sbbh;//设备编号
    private String sblx;//设备类型
    private String jcxm;//检测项目
    private String gjbh;//构件编号
    private String gjmc;//构件名称
    private String syid;//施业ID
    private String dyh;//单元号
    private String lc;//楼层
    private String lh;//轴线
    private String gjbw;//构件部位

    //检测结果参数
    private Double zdkd;//最大宽度
    private Double pjkd;//平均宽度


    private String gcmc;
    private String sybh;
    private String jzrq; //竣工时间
    private String wtbh; //委托编号

    public String getWtbh() {
        return wtbh;
    }

    public void setWtbh(String wtbh) {
        this.wtbh = wtbh;
    }

    public String getJzrq() {
        return jzrq;
    }

    public void setJzrq(String jzrq) {
        this.jzrq = jzrq;
    }

    public String getSybh() {
        return sybh;
    }

    public void setSybh(String sybh) {
        this.sybh = sybh;
    }

    public String getGcmc() {
        return gcmc;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }


    public String getDyh() {
        return dyh;
    }

    public void setDyh(String dyh) {
        this.dyh = dyh;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getLh() {
        return lh;
    }

    public void setLh(String lh) {
        this.lh = lh;
    }

    public String getGjbw() {
        return gjbw;
    }

    public void setGjbw(String gjbw) {
        this.gjbw = gjbw;
    }

    public String getSbbh() {
        return sbbh;
    }

    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }

    public String getSblx() {
        return sblx;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public String getJcxm() {
        return jcxm;
    }

    public void setJcxm(String jcxm) {
        this.jcxm = jcxm;
    }

    public String getGjbh() {
        return gjbh;
    }

    public void setGjbh(String gjbh) {
        this.gjbh = gjbh;
    }

    public String getGjmc() {
        return gjmc;
    }

    public void setGjmc(String gjmc) {
        this.gjmc = gjmc;
    }

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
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
}
