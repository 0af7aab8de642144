package com.xuexiang.xupdate.entity;

import java.io.Serializable;

/**
 * Replacement for the update library's prompt look (not served): colours, top image, background download.
 */
public class PromptEntity implements Serializable {

    public int themeColor;
    public int buttonTextColor;
    public int topResId;
    public boolean supportBackgroundUpdate;

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setTopResId(int topResId) {
        this.topResId = topResId;
    }

    public void setSupportBackgroundUpdate(boolean supportBackgroundUpdate) {
        this.supportBackgroundUpdate = supportBackgroundUpdate;
    }
}
