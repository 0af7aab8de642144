package com.xuexiang.xupdate.service;

/**
 * Replacement (not served): reports a failed download to the prompt on the main thread.
 */
public class d_2 implements Runnable {

    private final DownloadService.b_2 listener;
    private final Throwable error;

    public d_2(DownloadService.b_2 listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.b.a().m(error);
    }
}
