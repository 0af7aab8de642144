/*
 * Mutable record of one cewei entry holding identifier and people strings, instrument details,
 * wdsx and wdxx doubles, tds, two has flags and a list of Tdxx, all set through plain setters. It
 * implements Parcelable so it can be placed in an Intent or Bundle, but writeToParcel and the
 * private Parcel constructor carry only cwid, cwbh, cwmc, yqbh, wdsx and wdxx. Every other field
 * comes back null or false after a parcel round trip.
 */
package com.dorbeza.lrapp.wxcw.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Cewei implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; newArray only
     * sizes an array of nulls.
     */
    public static final Parcelable.Creator<Cewei> CREATOR
            = new Parcelable.Creator<Cewei>() {
        public Cewei createFromParcel(Parcel in) {
            return new Cewei(in);
        }

        public Cewei[] newArray(int size) {
            return new Cewei[size];
        }
    };
    private String cwid;
    private String cwbh;
    private String cwmc;
    private String yqbh;
    private Integer id;
    private String jdyxq;
    private String jcsj;               // 检测时间
    private String daorushijian;
    private String jcdd;               // 检测地点
    private String bianhao;            // 编号
    private String sbbh;               // 设备编号
    private String yqxh;               // 仪器型号
    private String jcr;                // 检测人
    private String shr;                // 审核人
    private String fhr;                // 复核人
    private String gcid;               // 工程ID
    private String bz;                 // 备注
    private Double wdsx;
    private Double wdxx;
    private Integer tds;
    private Integer algorithmVersion;  // 算法版本
    private String jdzh;
    /**
     * Both flags default to false and, like id, tds and tdList, are not carried through the
     * parcel.
     */
    private boolean hasHlwc = false;
    private boolean hasBlwc = false;
    /**
     * Stored and returned by reference; the list is not copied and stays null until setTdList is
     * called.
     */
    private List<Tdxx> tdList;

    public Cewei() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later value. A null wdsx or wdxx that was written as NaN
     * comes back as a boxed NaN rather than null, so a null check after unparceling sees a value.
     */
    private Cewei(Parcel pc) {
        cwid = pc.readString();
        cwbh = pc.readString();
        cwmc = pc.readString();
        yqbh = pc.readString();
        wdsx = pc.readDouble();
        wdxx = pc.readDouble();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAlgorithmVersion() {
        return algorithmVersion;
    }

    public String getBianhao() {
        return bianhao;
    }

    public String getBz() {
        return bz;
    }

    public String getCwbh() {
        return cwbh;
    }

    public String getCwid() {
        return cwid;
    }

    public String getCwmc() {
        return cwmc;
    }

    public String getDaorushijian() {
        return daorushijian;
    }

    public String getFhr() {
        return fhr;
    }

    public String getGcid() {
        return gcid;
    }

    public Integer getId() {
        return id;
    }

    public String getJcdd() {
        return jcdd;
    }

    public String getJcr() {
        return jcr;
    }

    public String getJcsj() {
        return jcsj;
    }

    public String getJdyxq() {
        return jdyxq;
    }

    public String getJdzh() {
        return jdzh;
    }

    public String getSbbh() {
        return sbbh;
    }

    public String getShr() {
        return shr;
    }

    public List<Tdxx> getTdList() {
        return tdList;
    }

    public Integer getTds() {
        return tds;
    }

    public Double getWdsx() {
        return wdsx;
    }

    public Double getWdxx() {
        return wdxx;
    }

    public String getYqbh() {
        return yqbh;
    }

    public String getYqxh() {
        return yqxh;
    }

    public boolean isHasBlwc() {
        return hasBlwc;
    }

    public boolean isHasHlwc() {
        return hasHlwc;
    }

    public void setAlgorithmVersion(Integer algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setCwbh(String cwbh) {
        this.cwbh = cwbh;
    }

    public void setCwid(String cwid) {
        this.cwid = cwid;
    }

    public void setCwmc(String cwmc) {
        this.cwmc = cwmc;
    }

    public void setDaorushijian(String daorushijian) {
        this.daorushijian = daorushijian;
    }

    public void setFhr(String fhr) {
        this.fhr = fhr;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setHasBlwc(boolean hasBlwc) {
        this.hasBlwc = hasBlwc;
    }

    public void setHasHlwc(boolean hasHlwc) {
        this.hasHlwc = hasHlwc;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJcdd(String jcdd) {
        this.jcdd = jcdd;
    }

    public void setJcr(String jcr) {
        this.jcr = jcr;
    }

    public void setJcsj(String jcsj) {
        this.jcsj = jcsj;
    }

    public void setJdyxq(String jdyxq) {
        this.jdyxq = jdyxq;
    }

    public void setJdzh(String jdzh) {
        this.jdzh = jdzh;
    }

    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }

    public void setShr(String shr) {
        this.shr = shr;
    }

    public void setTdList(List<Tdxx> tdList) {
        this.tdList = tdList;
    }

    /**
     * Overload for primitives: setTds(3) binds here, while setTds(null) can only bind to the
     * Integer version below; both end up in the same Integer field.
     */
    public void setTds(int tds) {
        this.tds = tds;
    }

    public void setTds(Integer tds) {
        this.tds = tds;
    }

    public void setWdsx(Double wdsx) {
        this.wdsx = wdsx;
    }

    public void setWdxx(Double wdxx) {
        this.wdxx = wdxx;
    }

    public void setYqbh(String yqbh) {
        this.yqbh = yqbh;
    }

    public void setYqxh(String yqxh) {
        this.yqxh = yqxh;
    }

    /**
     * Shows the record by bianhao alone and returns null when bianhao was never set, for example
     * on an instance rebuilt from a parcel.
     */
    @Override
    public String toString() {
        return bianhao;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(cwid);
        dst.writeString(cwbh);
        dst.writeString(cwmc);
        dst.writeString(yqbh);
        // writeDouble cannot take null, so a missing value is written as NaN to keep its slot and
        // the read order intact.
        dst.writeDouble(wdsx == null ? Double.NaN : wdsx);
        dst.writeDouble(wdxx == null ? Double.NaN : wdxx);
    }
}
