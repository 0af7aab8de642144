/*
 * A serializable holder for one set of application settings: server address and port, a separate
 * string port with a baud rate, many independent on/off flags, remembered login strings, and a
 * report folder and a signature image path. Every field is private and reached only through a
 * plain getter and setter that store or return the value unchanged, with no checks. Defaults come
 * from field initializers and the constructor: baud rate 115200, htzcbf true and the signature
 * path preset. All other flags start false, strings null and serverPort 0. Callers read and write
 * fields in any order; nothing here ties one field to another.
 */
package com.dorbeza.lrapp.hty.object;

import java.io.Serializable;

public class SystemConfigObject implements Serializable {

    /**
     * Fixed stream version, so objects written earlier still read back after compatible changes to
     * the fields; changing this number makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = -30611551450828970L;
    /**
     * Kept apart from port below: serverIP and serverPort form one pair, while port is a free
     * string that no method here parses or checks against serverPort.
     */
    private String serverIP;
    private int serverPort;
    private String port;
    /**
     * Any int is accepted by setBaudRate, including zero or negative values; the 115200 default
     * applies only to objects built through the constructor.
     */
    private int baudRate = 115200;  //设备的波特率
    /**
     * Positive and negative flags such as canRandomThsd and canNotRandomThsd are separate fields,
     * so both may be true or both false at once; the same holds for the show and notShow pairs and
     * for reportType_h and reportType_v.
     */
    private boolean canNotRandomHuitanzhi;
    private boolean canNotRandomThsd;
    private boolean canNotUpdateCeiqu;
    private boolean canRandomHuitanzhi;
    private boolean canRandomThsd;
    private boolean canUpdateCeiqu;
    private boolean canUpdateCeiquByAdmin;
    private boolean canUpdateTanhua;
    private boolean canUpdateTanhuaByAdmin;
    /**
     * htzgsf and htzcbf are two independent flags; only htzcbf gets a default of true, set in the
     * constructor.
     */
    private boolean htzgsf;
    private boolean htzcbf;

    private boolean notShowBzc;
    private boolean notShowDrsj;
    private boolean notShowOriginalValue;
    private boolean printBaogao;
    private boolean printPilang1;
    private boolean printPiliang;
    private boolean printQiangdujisuanbiao;
    private boolean printYuanshijiludan;
    /**
     * Stored as given; the class does not encode, hash or clear these strings, and like every
     * other field they go into the serialized form.
     */
    private String rememberName;
    private String rememberPwd;
    private boolean reportExportFormat1;
    private boolean reportExportFormat2;
    private boolean reportExportFormat3;
    private boolean reportExportFormat4;
    private boolean reportExportFormat5;
    private boolean reportExportFormat6;
    private boolean reportType_h;
    private boolean reportType_v;
    /**
     * Starts as null, so a caller that builds a file path from it must handle the unset case
     * itself.
     */
    private String reportPath;
    private boolean showBzc;
    private boolean showDrsj;
    private boolean showOriginalValue;
    private boolean xiuzhengBylingqi;
    private boolean xiuzhengByXiuzhengliang;
    private boolean xizhengByxiuzhengxishu;
    /**
     * The path is relative and contains the literal $$$; this class never substitutes anything
     * into it, so any replacement is up to the caller.
     */
    private String signaturePath = "report/签名/$$$.jpg";  //签名照片路径
    private boolean yuanshijiludian_w;
    private boolean yuanshijiludian_h;

    /**
     * Field initializers and this constructor run only when an object is created with new; when a
     * copy is deserialized, baudRate, signaturePath and htzcbf take whatever values the stream
     * holds instead.
     */
    public SystemConfigObject() {
        htzcbf = true;
    }

    /**
     * Boolean getters here use the get prefix rather than is, so any tool that looks up properties
     * by name must expect getXxx for these flags as well.
     */
    public int getBaudRate() {
        return baudRate;
    }

    public boolean getCanNotRandomHuitanzhi() {
        return canNotRandomHuitanzhi;
    }

    public boolean getCanNotRandomThsd() {
        return canNotRandomThsd;
    }

    public boolean getCanNotUpdateCeiqu() {
        return canNotUpdateCeiqu;
    }

    public boolean getCanRandomHuitanzhi() {
        return canRandomHuitanzhi;
    }

    public boolean getCanRandomThsd() {
        return canRandomThsd;
    }

    public boolean getCanUpdateCeiqu() {
        return canUpdateCeiqu;
    }

    public boolean getCanUpdateCeiquByAdmin() {
        return canUpdateCeiquByAdmin;
    }

    public boolean getCanUpdateTanhua() {
        return canUpdateTanhua;
    }

    public boolean getCanUpdateTanhuaByAdmin() {
        return canUpdateTanhuaByAdmin;
    }

    public boolean getHtzcbf() {
        return htzcbf;
    }

    public boolean getHtzgsf() {
        return htzgsf;
    }

    public boolean getNotShowBzc() {
        return notShowBzc;
    }

    public boolean getNotShowDrsj() {
        return notShowDrsj;
    }

    public boolean getNotShowOriginalValue() {
        return notShowOriginalValue;
    }

    public String getPort() {
        return port;
    }

    public boolean getPrintBaogao() {
        return printBaogao;
    }

    public boolean getPrintPilang1() {
        return printPilang1;
    }

    public boolean getPrintPiliang() {
        return printPiliang;
    }

    public boolean getPrintQiangdujisuanbiao() {
        return printQiangdujisuanbiao;
    }

    public boolean getPrintYuanshijiludan() {
        return printYuanshijiludan;
    }

    public String getRememberName() {
        return rememberName;
    }

    public String getRememberPwd() {
        return rememberPwd;
    }

    public boolean getReportExportFormat1() {
        return reportExportFormat1;
    }

    public boolean getReportExportFormat2() {
        return reportExportFormat2;
    }

    public boolean getReportExportFormat3() {
        return reportExportFormat3;
    }

    public boolean getReportExportFormat4() {
        return reportExportFormat4;
    }

    public boolean getReportExportFormat5() {
        return reportExportFormat5;
    }

    public boolean getReportExportFormat6() {
        return reportExportFormat6;
    }

    public String getReportPath() {
        return reportPath;
    }

    public boolean getReportType_h() {
        return reportType_h;
    }

    public boolean getReportType_v() {
        return reportType_v;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public boolean getShowBzc() {
        return showBzc;
    }

    public boolean getShowDrsj() {
        return showDrsj;
    }

    public boolean getShowOriginalValue() {
        return showOriginalValue;
    }

    public String getSignaturePath() {
        return signaturePath;
    }

    public boolean getXiuzhengByXiuzhengliang() {
        return xiuzhengByXiuzhengliang;
    }

    public boolean getXiuzhengBylingqi() {
        return xiuzhengBylingqi;
    }

    public boolean getXizhengByxiuzhengxishu() {
        return xizhengByxiuzhengxishu;
    }

    public boolean getYuanshijiludian_h() {
        return yuanshijiludian_h;
    }

    public boolean getYuanshijiludian_w() {
        return yuanshijiludian_w;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setCanNotRandomHuitanzhi(boolean canNotRandomHuitanzhi) {
        this.canNotRandomHuitanzhi = canNotRandomHuitanzhi;
    }

    public void setCanNotRandomThsd(boolean canNotRandomThsd) {
        this.canNotRandomThsd = canNotRandomThsd;
    }

    public void setCanNotUpdateCeiqu(boolean canNotUpdateCeiqu) {
        this.canNotUpdateCeiqu = canNotUpdateCeiqu;
    }

    public void setCanRandomHuitanzhi(boolean canRandomHuitanzhi) {
        this.canRandomHuitanzhi = canRandomHuitanzhi;
    }

    public void setCanRandomThsd(boolean canRandomThsd) {
        this.canRandomThsd = canRandomThsd;
    }

    public void setCanUpdateCeiqu(boolean canUpdateCeiqu) {
        this.canUpdateCeiqu = canUpdateCeiqu;
    }

    public void setCanUpdateCeiquByAdmin(boolean canUpdateCeiquByAdmin) {
        this.canUpdateCeiquByAdmin = canUpdateCeiquByAdmin;
    }

    public void setCanUpdateTanhua(boolean canUpdateTanhua) {
        this.canUpdateTanhua = canUpdateTanhua;
    }

    public void setCanUpdateTanhuaByAdmin(boolean canUpdateTanhuaByAdmin) {
        this.canUpdateTanhuaByAdmin = canUpdateTanhuaByAdmin;
    }

    public void setHtzcbf(boolean htzcbf) {
        this.htzcbf = htzcbf;
    }

    public void setHtzgsf(boolean htzgsf) {
        this.htzgsf = htzgsf;
    }

    public void setNotShowBzc(boolean notShowBzc) {
        this.notShowBzc = notShowBzc;
    }

    public void setNotShowDrsj(boolean notShowDrsj) {
        this.notShowDrsj = notShowDrsj;
    }

    public void setNotShowOriginalValue(boolean notShowOriginalValue) {
        this.notShowOriginalValue = notShowOriginalValue;
    }

    /**
     * Holds any string, including null or empty; no conversion to a number takes place.
     */
    public void setPort(String port) {
        this.port = port;
    }

    public void setPrintBaogao(boolean printBaogao) {
        this.printBaogao = printBaogao;
    }

    public void setPrintPilang1(boolean printPilang1) {
        this.printPilang1 = printPilang1;
    }

    public void setPrintPiliang(boolean printPiliang) {
        this.printPiliang = printPiliang;
    }

    public void setPrintQiangdujisuanbiao(boolean printQiangdujisuanbiao) {
        this.printQiangdujisuanbiao = printQiangdujisuanbiao;
    }

    public void setPrintYuanshijiludan(boolean printYuanshijiludan) {
        this.printYuanshijiludan = printYuanshijiludan;
    }

    public void setRememberName(String rememberName) {
        this.rememberName = rememberName;
    }

    public void setRememberPwd(String rememberPwd) {
        this.rememberPwd = rememberPwd;
    }

    public void setReportExportFormat1(boolean reportExportFormat1) {
        this.reportExportFormat1 = reportExportFormat1;
    }

    public void setReportExportFormat2(boolean reportExportFormat2) {
        this.reportExportFormat2 = reportExportFormat2;
    }

    public void setReportExportFormat3(boolean reportExportFormat3) {
        this.reportExportFormat3 = reportExportFormat3;
    }

    public void setReportExportFormat4(boolean reportExportFormat4) {
        this.reportExportFormat4 = reportExportFormat4;
    }

    public void setReportExportFormat5(boolean reportExportFormat5) {
        this.reportExportFormat5 = reportExportFormat5;
    }

    public void setReportExportFormat6(boolean reportExportFormat6) {
        this.reportExportFormat6 = reportExportFormat6;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public void setReportType_h(boolean reportType_h) {
        this.reportType_h = reportType_h;
    }

    public void setReportType_v(boolean reportType_v) {
        this.reportType_v = reportType_v;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    /**
     * No range check: values outside 0 to 65535 are stored as they are.
     */
    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setShowBzc(boolean showBzc) {
        this.showBzc = showBzc;
    }

    public void setShowDrsj(boolean showDrsj) {
        this.showDrsj = showDrsj;
    }

    public void setShowOriginalValue(boolean showOriginalValue) {
        this.showOriginalValue = showOriginalValue;
    }

    public void setXiuzhengByXiuzhengliang(boolean xiuzhengByXiuzhengliang) {
        this.xiuzhengByXiuzhengliang = xiuzhengByXiuzhengliang;
    }

    public void setXiuzhengBylingqi(boolean xiuzhengBylingqi) {
        this.xiuzhengBylingqi = xiuzhengBylingqi;
    }

    public void setXizhengByxiuzhengxishu(boolean xizhengByxiuzhengxishu) {
        this.xizhengByxiuzhengxishu = xizhengByxiuzhengxishu;
    }

    public void setYuanshijiludian_h(boolean yuanshijiludian_h) {
        this.yuanshijiludian_h = yuanshijiludian_h;
    }

    public void setYuanshijiludian_w(boolean yuanshijiludian_w) {
        this.yuanshijiludian_w = yuanshijiludian_w;
    }

}
