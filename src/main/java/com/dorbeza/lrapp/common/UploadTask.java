package com.dorbeza.lrapp.common;

/**
 * A module's automatic upload of its finished records, run by app.session.UploadThread.
 */
public interface UploadTask {
    void upload();
}
