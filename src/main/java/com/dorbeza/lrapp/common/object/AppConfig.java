/*
 * Holds app-wide settings as a plain mutable bean: a threshold level string, flags for photos,
 * auto upload, yujing, shiyan, dept and wtbh, and two optional Float bounds. Field initialisers
 * set the defaults, so a new instance has threshold level "1", requires a photo, shows wtbh and
 * does not auto-upload, while assignYujing and showDept start false. No method checks or combines
 * values; each getter returns what the matching setter last stored.
 */
package com.dorbeza.lrapp.common.object;

public class AppConfig {
    
    private String thresholdLevel="1";
    private boolean appMustPhoto=true;

    private boolean assignYujing;
    private boolean showDept;
    private boolean showWtbh=true;

    /**
     * Both look bounds are boxed Floats with no initialiser, so they stay null until set and
     * callers must check for null before unboxing.
     */
    private Float lookYujiangUp;
    private Float lookYujiangDown;


    /**
     * 是否自动上传
     */
    private boolean appDataAutoUpload=false;

    public Float getLookYujiangDown() {
        return lookYujiangDown;
    }

    public Float getLookYujiangUp() {
        return lookYujiangUp;
    }
    public String getThresholdLevel() {
        return thresholdLevel;
    }
    public boolean isAppDataAutoUpload() {
        return appDataAutoUpload;
    }
    public boolean isAppMustPhoto() {
        return appMustPhoto;
    }
    /**
     * Returns a boxed Boolean, so the result is null until setAssignShiyan is called, unlike the
     * primitive flags that default to false; unboxing it straight into a boolean would throw
     * NullPointerException.
     */
    public Boolean isAssignShiyan() {
        return assignShiyan;
    }
    public boolean isAssignYujing() {
        return assignYujing;
    }
    public boolean isShowDept() {
        return showDept;
    }
    public boolean isShowWtbh() {
        return showWtbh;
    }
    public void setAppDataAutoUpload(boolean appDataAutoUpload) {
        this.appDataAutoUpload = appDataAutoUpload;
    }
    public void setAppMustPhoto(boolean appMustPhoto) {
        this.appMustPhoto = appMustPhoto;
    }
    public void setAssignShiyan(Boolean assignShiyan) {
        this.assignShiyan = assignShiyan;
    }
    public void setAssignYujing(boolean assignYujing) {
        this.assignYujing = assignYujing;
    }

    public void setLookYujiangDown(Float lookYujiangDown) {
        this.lookYujiangDown = lookYujiangDown;
    }

    public void setLookYujiangUp(Float lookYujiangUp) {
        this.lookYujiangUp = lookYujiangUp;
    }

    public void setShowDept(boolean showDept) {
        this.showDept = showDept;
    }
    public void setShowWtbh(boolean showWtbh) {
        this.showWtbh = showWtbh;
    }
    public void setThresholdLevel(String thresholdLevel) {
        this.thresholdLevel = thresholdLevel;
    }

    /**
     * Declared after the accessors, which is allowed in Java; with no initialiser it starts as
     * null.
     */
    private Boolean assignShiyan;

}
