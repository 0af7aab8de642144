package com.dorbeza.lrapp.common.object;

import java.io.Serializable;

/**
 * A photo taken for a record: the image path (or, once uploaded, the server's file id) and its remark.
 */
public class PhotoObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String remark;

    public PhotoObject(String path, String remark) {
        this.path = path;
        this.remark = remark;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemark() {
        return remark;
    }
}
