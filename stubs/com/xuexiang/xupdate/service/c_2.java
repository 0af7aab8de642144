package com.xuexiang.xupdate.service;

import java.io.File;

/**
 * Replacement (not served): reports a finished download on the main thread.
 */
public class c_2 implements Runnable {

    private final DownloadService.b_2 listener;
    private final File apk;

    public c_2(DownloadService.b_2 listener, File apk) {
        this.listener = listener;
        this.apk = apk;
    }

    @Override
    public void run() {
        listener.a(apk);
    }
}
