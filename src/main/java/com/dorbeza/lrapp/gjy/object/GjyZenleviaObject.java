/*
 * Carries one zenlevia record: its header fields, the fsbz upload flag, a deletion flag, photo
 * paths and remarks, and four lists of GjyCeDianObject points. It also holds lookup tables that
 * map JCFS and GJLX codes to display names. The auto-upload task selects records by fsbz and marks
 * them with FSBZ_YSC after a successful upload. getMax and getMin choose limits from gjlx, while
 * getMaxHd, getXcds and getYcds derive values from the point lists and treat a null list as empty.
 * clone makes a shallow copy, so a copy shares its point lists with the original.
 */
package com.dorbeza.lrapp.gjy.object;

import java.io.Serializable;
import java.util.List;

/**
 * 构件Object
 */

public class GjyZenleviaObject implements Serializable, Cloneable {

    /**
     * These are the values stored in fsbz. The upload task queries rows equal to FSBZ_WSC and
     * passes FSBZ_YSC to setUploadState after a successful upload.
     */
    public static final int FSBZ_WSC = 0;
    public static final int FSBZ_YSC = 1;

    /**
     * JCFS codes run from 0 to 10, and each one is the index of its name in JCFS_MC. That is how
     * convertFromMC2Id maps a name back to a code.
     */
    public static final int JCFS_CG = 0;
    public static final int JCFS_PM = 1;
    public static final int JCFS_BX = 2;
    public static final int JCFS_WG = 3;
    public static final int JCFS_TX = 4;
    public static final int JCFS_GC6 = 5;
    public static final int JCFS_GC2 = 6;
    public static final int JCFS_GC3 = 7;
    public static final int JCFS_GC3_LX = 8;
    public static final int JCFS_GC6_LX = 9;
    public static final int JCFS_GC2_LX = 10;
    /**
     * Each value is also the index of its name in GJLX_MC: 0 for GJLX_LIANG and 1 for GJLX_BAN.
     */
    public static int GJLX_BAN = 1;
    public static int GJLX_LIANG = 0;

    /**
     * These are second names with the same values as JCFS_GC6, JCFS_GC2 and JCFS_GC3, so either
     * name matches the same stored code.
     */
    public static final int JCFS_GC6点 = 5;
    public static final int JCFS_GC2点 = 6;
    public static final int JCFS_GC3点 = 7;
    /**
     * Holds twelve names, one more than the JCFS codes, so convertFromMC2Id returns 11 for the
     * last name, which has no named constant here.
     */
    public static String[] JCFS_MC = new String[]{"常规","剖面", "精细", "网格", "图像", "规程(6点)",
            "规程(2点)", "规程(3点)","规程(3点连续)", "规程(6点连续)", "规程(2点连续)","单点"};
    /**
     * Indexed by gjlx, so a gjlx outside 0 and 1 has no name in this table.
     */
    public static String[] GJLX_MC = new String[]{"梁", "板"};

    /**
     * This is the fixed version id for Java serialization. Changing it makes instances serialized
     * with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1984133803491596128L;
    /**
     * Boxed, so it can be null until set. The upload task turns it into a string with
     * String.valueOf.
     */
    private Long id;
    private String bianhao;
    private String bbh;//编号标记
    private String sbbh;//设备编号
    private String cjsj;//创建时间
    private int fsbz;  //0:未提交，1:已提交
    private Long userId;
    private Long customId;
    private String gjmc;    //构件名称
    private String jzrq;
    private String sybh;
    private String gjbw;
    private String sblx;
    private String scrq;
    private int gjlx;
    private int smlx;
    private String gcid;
    private String gcmc;
    private int xhgs;
    private double jd;
    private double wd;
    private String dyh;
    private String lc;
    private String lh;
    private double zhgl;
    private double xhgl;
    private double yhgl;
    private int xzjzj;
    private int xgjzj;
    private int yzjzj;
    private int ygjzj;
    private int xsmjl;
    private int ysmjl;
    private int xsjhd;
    private int ysjhd;
    private int xsjjj;
    private int ysjjj;
    private int yhgs;
    private String qm;
    private boolean deleted;  //false：未删除 true：删除
    private String wtbh;    //委托编号
    private String jcxm;    //检测项目
    private int pjhd;
    /**
     * Boxed, as is dkhd, so unlike the int fields these can be null as well as 0.
     */
    private Integer xzz;
    private String syid;//设备SYID
    private String xzsjcs;
    private Integer dkhd;
    private String htyMac; //仪器MAC地址
    private String htyBianhao; //仪器编号
    private String daorushijian; //导入时间
    //拍照图片地址
    private String photoPath1;
    private String photoPath2;
    private String photoPath3;
    //照片备注
    private String photoRemark1;
    private String photoRemark2;
    private String photoRemark3;

    /**
     * Each point list starts as null and stays null until its setter runs. The setters store the
     * caller's list, not a copy.
     */
    private List<GjyCeDianObject> ycequs = null;
    private List<GjyCeDianObject> xcequs = null;
    private List<GjyCeDianObject> xh = null;
    private List<GjyCeDianObject> yxh = null;

    /**
     * Does a linear search of JCFS_MC by exact equals. For example, the name at index 1 returns 1,
     * which is JCFS_PM. An unknown name or null returns -1, because equals(null) is false.
     */
    public static int convertFromMC2Id(String name) {
        for(int i=0;i<JCFS_MC.length;i++) {
            if(JCFS_MC[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Object.clone copies field values, so the copy shares the point lists and their
     * GjyCeDianObject items. Editing a list through either object changes both.
     */
    @Override
    public GjyZenleviaObject clone() {
        GjyZenleviaObject obj = null;
        try{
             // The catch below cannot run because the class implements Cloneable, so obj is not
             // null on return.
             obj = (GjyZenleviaObject)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getBbh() {
        return bbh;
    }

    public String getBianhao() {
        return bianhao;
    }

    public String getCjsj() {
        return cjsj;
    }

    public Long getCustomId() {
        return customId;
    }

    public String getDaorushijian() {
        return daorushijian;
    }

    public Integer getDkhd() {
        return dkhd;
    }

    public String getDyh() {
        return dyh;
    }

    public int getFsbz() {
        return fsbz;
    }

    public String getGcid() {
        return gcid;
    }

    public String getGcmc() {
        return gcmc;
    }

    public String getGjbw() {
        return gjbw;
    }

    public int getGjlx() {
        return gjlx;
    }

    public String getGjmc() {
        return gjmc;
    }

    public String getHtyBianhao() {
        return htyBianhao;
    }

    public String getHtyMac() {
        return htyMac;
    }

    /**
     * Returns the boxed id. Unboxing it into a long throws NullPointerException when the id is
     * unset.
     */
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

    public String getLh() {
        return lh;
    }

    /**
     * Upper limit chosen by gjlx: 8 for GJLX_BAN, 10 for GJLX_LIANG and 0 for any other value.
     */
    public int getMax() {
        if(getGjlx() == GJLX_BAN) {
            return 8;
        }else if(getGjlx() == GJLX_LIANG){
            return 10;
        }
        return 0;
    }
    /**
     * Returns the largest hd among xcequs points only. The ycequs, xh and yxh lists are not looked
     * at.
     */
    public int getMaxHd()
    {
        // Starting at 0 means that a null or empty list, or points whose hd values are all 0 or
        // below, yield 0. For example, hd values 3, 7 and 5 yield 7.
        int result=0;
        if(xcequs== null){
            result=0;
        }else{
            for(GjyCeDianObject cdo:xcequs){
                if(cdo.getHd()>result){
                    result=cdo.getHd();
                }
            }
        }
        return result;
    }
    /**
     * Lower limit paired with getMax: -5 for GJLX_BAN, -7 for GJLX_LIANG and 0 otherwise.
     */
    public int getMin() {
        if(getGjlx() == GJLX_BAN) {
            return -5;
        }else if(getGjlx() == GJLX_LIANG){
            return  -7;
        }
        return 0;
    }

    public String getPhotoPath1() {
        return photoPath1;
    }

    public String getPhotoPath2() {
        return photoPath2;
    }

    public String getPhotoPath3() {
        return photoPath3;
    }

    public String getPhotoRemark1() {
        return photoRemark1;
    }

    public String getPhotoRemark2() {
        return photoRemark2;
    }

    public String getPhotoRemark3() {
        return photoRemark3;
    }

    public int getPjhd() {
        return pjhd;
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

    public int getSmlx() {
        return smlx;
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

    /**
     * Returns the point count of xcequs, counting a null list as 0 instead of throwing.
     */
    public int getXcds() {
        if(xcequs == null) return 0;
        return xcequs.size();
    }

    /**
     * Returns the stored list itself, which can be null, so changes made through it alter this
     * record.
     */
    public List<GjyCeDianObject> getXcequs() {
        return xcequs;
    }

    public int getXgjzj() {
        return xgjzj;
    }

    public List<GjyCeDianObject> getXh() {
        return xh;
    }

    public double getXhgl() {
        return xhgl;
    }

    public int getXhgs() {
        return xhgs;
    }

    public int getXsjhd() {
        return xsjhd;
    }

    public int getXsjjj() {
        return xsjjj;
    }

    public int getXsmjl() {
        return xsmjl;
    }

    public int getXzjzj() {
        return xzjzj;
    }

    public String getXzsjcs() {
        return xzsjcs;
    }

    public Integer getXzz() {
        return xzz;
    }

    /**
     * Works the same as getXcds, but for ycequs.
     */
    public int getYcds() {
        if(ycequs == null) return 0;
        return ycequs.size();
    }

    public List<GjyCeDianObject> getYcequs() {
        return ycequs;
    }

    public int getYgjzj() {
        return ygjzj;
    }

    public double getYhgl() {
        return yhgl;
    }

    public int getYhgs() {
        return yhgs;
    }

    public int getYsjhd() {
        return ysjhd;
    }

    public int getYsjjj() {
        return ysjjj;
    }

    public int getYsmjl() {
        return ysmjl;
    }

    public List<GjyCeDianObject> getYxh() {
        return yxh;
    }

    public int getYzjzj() {
        return yzjzj;
    }

    public double getZhgl() {
        return zhgl;
    }

    /**
     * Only reports the flag; nothing in this class filters out records marked deleted.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public void setBbh(String bbh) {
        this.bbh = bbh;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    public void setDaorushijian(String daorushijian) {
        this.daorushijian = daorushijian;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDkhd(Integer dkhd) {
        this.dkhd = dkhd;
    }

    public void setDyh(String dyh) {
        this.dyh = dyh;
    }

    public void setFsbz(int fsbz) {
        this.fsbz = fsbz;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public void setGjbw(String gjbw) {
        this.gjbw = gjbw;
    }

    public void setGjlx(int gjlx) {
        this.gjlx = gjlx;
    }

    public void setGjmc(String gjmc) {
        this.gjmc = gjmc;
    }

    public void setHtyBianhao(String htyBianhao) {
        this.htyBianhao = htyBianhao;
    }

    public void setHtyMac(String htyMac) {
        this.htyMac = htyMac;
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

    public void setLh(String lh) {
        this.lh = lh;
    }

    public void setPhotoPath1(String photoPath1) {
        this.photoPath1 = photoPath1;
    }

    public void setPhotoPath2(String photoPath2) {
        this.photoPath2 = photoPath2;
    }

    public void setPhotoPath3(String photoPath3) {
        this.photoPath3 = photoPath3;
    }

    public void setPhotoRemark1(String photoRemark1) {
        this.photoRemark1 = photoRemark1;
    }

    public void setPhotoRemark2(String photoRemark2) {
        this.photoRemark2 = photoRemark2;
    }

    public void setPhotoRemark3(String photoRemark3) {
        this.photoRemark3 = photoRemark3;
    }

    public void setPjhd(int pjhd) {
        this.pjhd = pjhd;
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

    public void setSmlx(int smlx) {
        this.smlx = smlx;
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

    /**
     * Keeps the given reference, so later changes to the caller's list show up in this record.
     */
    public void setXcequs(List<GjyCeDianObject> xcequs) {
        this.xcequs = xcequs;
    }

    public void setXgjzj(int xgjzj) {
        this.xgjzj = xgjzj;
    }

    public void setXh(List<GjyCeDianObject> xh) {
        this.xh = xh;
    }

    public void setXhgl(double xhgl) {
        this.xhgl = xhgl;
    }

    public void setXhgs(int xhgs) {
        this.xhgs = xhgs;
    }

    public void setXsjhd(int xsjhd) {
        this.xsjhd = xsjhd;
    }

    public void setXsjjj(int xsjjj) {
        this.xsjjj = xsjjj;
    }

    public void setXsmjl(int xsmjl) {
        this.xsmjl = xsmjl;
    }

    public void setXzjzj(int xzjzj) {
        this.xzjzj = xzjzj;
    }

    public void setXzsjcs(String xzsjcs) {
        this.xzsjcs = xzsjcs;
    }

    public void setXzz(Integer xzz) {
        this.xzz = xzz;
    }

    public void setYcequs(List<GjyCeDianObject> ycequs) {
        this.ycequs = ycequs;
    }

    public void setYgjzj(int ygjzj) {
        this.ygjzj = ygjzj;
    }

    public void setYhgl(double yhgl) {
        this.yhgl = yhgl;
    }

    public void setYhgs(int yhgs) {
        this.yhgs = yhgs;
    }

    public void setYsjhd(int ysjhd) {
        this.ysjhd = ysjhd;
    }

    public void setYsjjj(int ysjjj) {
        this.ysjjj = ysjjj;
    }

    public void setYsmjl(int ysmjl) {
        this.ysmjl = ysmjl;
    }

    public void setYxh(List<GjyCeDianObject> yxh) {
        this.yxh = yxh;
    }

    public void setYzjzj(int yzjzj) {
        this.yzjzj = yzjzj;
    }

    public void setZhgl(double zhgl) {
        this.zhgl = zhgl;
    }

    @Override
    public String toString() {
        return getBianhao();
    }

}
