/*
 * Serializable bean for one shiyan record: string fields plus a boxed Long jcbz, each read and
 * written through plain getters and setters with no validation. Instances sit inside the list held
 * by Gongcheng, so this class must stay Serializable for a Gongcheng to serialize.
 */
package com.dorbeza.lrapp.common.object;

import java.io.Serializable;

/**
 * 实验对象
 */
public class Shiyan implements Serializable {


    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2386023283366677184L;

    private String jcxm;

    // 所属工程
    private String gcid;

    // 实验ID
    private String syid;

    // 实验编号
    private String sybh;

    private String gcbw;

    // 检测类型
    private String jclb;

    // 检测规范编码
    private Long jcbz;

    // 设计等级
    private String sjdj;

    /**
     * Kept as a plain String with no format check; any parsing of it happens outside this class.
     */
    private String jzrq;

    public String getGcbw() {
        return gcbw;
    }

    public String getGcid() {
        return gcid;
    }

    /**
     * Returns a boxed Long that is null until setJcbz is called; unboxing it to long without a
     * check would throw NullPointerException.
     */
    public Long getJcbz() {
        return jcbz;
    }

    public String getJclb() {
        return jclb;
    }

    public String getJcxm() {
        return jcxm;
    }

    public String getJzrq() {
        return jzrq;
    }

    public String getSjdj() {
        return sjdj;
    }

    public String getSybh() {
        return sybh;
    }

    public String getSyid() {
        return syid;
    }

    public void setGcbw(String gcbw) {
        this.gcbw = gcbw;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setJcbz(Long jcbz) {
        this.jcbz = jcbz;
    }

    public void setJclb(String jclb) {
        this.jclb = jclb;
    }

    public void setJcxm(String jcxm) {
        this.jcxm = jcxm;
    }

    public void setJzrq(String jzrq) {
        this.jzrq = jzrq;
    }

    public void setSjdj(String sjdj) {
        this.sjdj = sjdj;
    }

    public void setSybh(String sybh) {
        this.sybh = sybh;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }
}
