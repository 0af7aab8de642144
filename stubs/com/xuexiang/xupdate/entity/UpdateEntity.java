package com.xuexiang.xupdate.entity;

/**
 * Replacement for the update library's answer of a check (not served): the newer version offered, if any.
 */
public class UpdateEntity {

    public boolean hasUpdate;
    public boolean force;
    public boolean ignorable;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String downloadUrl;
    public long sizeKb;

    public boolean isForce() {
        return force;
    }

    public void setIsIgnorable(boolean ignorable) {
        this.ignorable = ignorable;
    }
}
