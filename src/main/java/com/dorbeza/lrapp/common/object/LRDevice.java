/*
 * Mutable bean describing one device by mac, yqbh, sblx and yqxh, along with string constants for
 * model names and one-letter type codes. The setters store any value as given, so nothing in the
 * class ties sblx or yqxh to those constants; callers compare against them.
 */
package com.dorbeza.lrapp.common.object;

/**
 *@description：   设备信息
 */
public class LRDevice {

    public static final String LANGRUI_DEV_XH_HTY_450="HT450-A";
    public static final String LANGRUI_DEV_XH_HTY_550="HT550-A";
    public static final String LANGRUI_DEV_XH_HTY_SJ="HT20-A";
    public static final String LANGRUI_DEV_XH_HTY_PT="HT225-A";
    public static final String LANGRUI_DEV_XH_HTY_75="HT75-A";


    /**
     * One-letter type codes, shorter in form than the model strings above; as Strings they must be
     * compared with equals, not ==.
     */
    public static final String LANGRUI_DEV_HTY="H";

    public static final String LANGRUI_DEV_GJY="G";

    /**
     * 拉拔仪
     */
    public static final String LANGRUI_DEV_LBY="L";

    private String mac;
    /**
     * 设备编号
     */
    private String yqbh;
    /**
     * 设备类型
     */
    private String sblx;
    /**
     * 设备型号
     */
    private String yqxh;

    public String getMac() {
        return mac;
    }

    public String getSblx() {
        return sblx;
    }

    public String getYqbh() {
        return yqbh;
    }

    public String getYqxh() {
        return yqxh;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public void setYqbh(String yqbh) {
        this.yqbh = yqbh;
    }

    public void setYqxh(String yqxh) {
        this.yqxh = yqxh;
    }
}
