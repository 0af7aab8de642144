/*
 * Holds one warning record as text fields plus an Integer zt status, with plain getters and
 * setters and no validation; gzsj is kept as a String, so this class neither parses nor formats
 * it.
 */
package com.dorbeza.lrapp.wxcw.object;

//警告信息
public class Warn {
    private String id;
    private String gzsj;   //故障时间
    private String sbbh;   //设备编号
    private String yjmc;   //预警名称
    private String content;//预警内容
    /**
     * Null until set; unboxing it into an int then throws NullPointerException.
     */
    private Integer zt;    //状态
    public String getId() {
        return id;
    }
    public String getGzsj() {
        return gzsj;
    }
    public String getSbbh() {
        return sbbh;
    }
    public String getYjmc() {
        return yjmc;
    }
    public String getContent() {
        return content;
    }
    public Integer getZt() {
        return zt;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setGzsj(String gzsj) {
        this.gzsj = gzsj;
    }
    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }
    public void setYjmc(String yjmc) {
        this.yjmc = yjmc;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setZt(Integer zt) {
        this.zt = zt;
    }
}
