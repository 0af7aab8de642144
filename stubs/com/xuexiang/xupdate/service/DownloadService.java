package com.xuexiang.xupdate.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Replacement for the update library's download of a new APK (not served): start() hands the
 * download to the HTTP service; b_2 carries its progress and outcome to the prompt.
 */
public class DownloadService {

    public final NotificationManager a_5;
    private final t8.c_2 http;
    private final String url;
    private final String dir;
    private final b_2 listener;

    public DownloadService(Context context, t8.c_2 http, String url, String dir, w8.c_2 prompt) {
        this.a_5 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.http = http;
        this.url = url;
        this.dir = dir;
        this.listener = new b_2(this, new w8.d_2(prompt));
    }

    public void start() {
        http.download(url, dir, url.substring(url.lastIndexOf('/') + 1), listener);
    }

    /** Ends a download: no further report reaches the prompt. */
    public static void a(DownloadService service) {
        service.listener.e = true;
    }

    public static class b_2 implements t8.c_2.b_2 {
        public final DownloadService this$0;
        public final w8.d_2 b;
        /** Set once the download has ended. */
        public boolean e;
        public final Handler f = new Handler(Looper.getMainLooper());

        b_2(DownloadService service, w8.d_2 holder) {
            this$0 = service;
            b = holder;
        }

        @Override
        public void b(final float progress, final long total) {
            f.post(new Runnable() {
                @Override
                public void run() {
                    b.a().progress(progress, total);
                }
            });
        }

        /** The download finished into apk. */
        public void a(File apk) {
            this$0.a_5.cancel(1000);
            DownloadService.a(this$0);
            b.a().done(apk);
        }
    }
}
