/*
 * Serializable bean for one gongcheng record, holding string identifiers, its list of Shiyan
 * entries and a cache flag. The fixed serialVersionUID keeps stored instances readable while it
 * stays unchanged, and Shiyan is Serializable too, so the nested list serializes along with it.
 * Accessors pass values through without checks.
 */
package com.dorbeza.lrapp.common.object;

import java.io.Serializable;
import java.util.List;

/**
 * @description：   工程信息, 该工程含有实验
 */
public class Gongcheng implements Serializable {
    private static final long serialVersionUID = -3793304888204930240L;

    private String id;
    private String wtbh;
    private String gcmc;
    private String sfqy;
    /**
     * 工程下面的实验
     */
    private List<Shiyan> shiyans;

    /**
     * Meant to hold CACHE_FLAG_Y or CACHE_FLAG_N, but the setter accepts any string, null
     * included, so compare with equals against the constants.
     */
    private String cacheFlag;

    public static final String  CACHE_FLAG_Y="Y";
    public static final String  CACHE_FLAG_N="N";

    public String getCacheFlag() {
        return cacheFlag;
    }

    public String getGcmc() {
        return gcmc;
    }

    public String getId() {
        return id;
    }

    public String getSfqy() {
        return sfqy;
    }

    public List<Shiyan> getShiyans() {
        return shiyans;
    }

    public String getWtbh() {
        return wtbh;
    }

    public void setCacheFlag(String cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSfqy(String sfqy) {
        this.sfqy = sfqy;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that reference also
     * show through getShiyans.
     */
    public void setShiyans(List<Shiyan> shiyans) {
        this.shiyans = shiyans;
    }

    public void setWtbh(String wtbh) {
        this.wtbh = wtbh;
    }
}
