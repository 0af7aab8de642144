/*
 * Handles the reply to a download started by HttpDownloader. The body is streamed to disk through
 * downloader.downloadFile, and the finished file is handed to the listener after it is cast to
 * DownloadService.b_2. Any IOException while saving is routed into onFailure, so network failures
 * and failed saves share one error path. Depending on v8.f_2.j(), both paths either call the
 * listener directly or post a c_2 or d_2 task through its f field.
 */
package app.bluetooth;

import com.xuexiang.xupdate.service.DownloadService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public class DownloadCallback implements Callback {
    public final HttpDownloader downloader;
    public final t8.c_2.b_2 progressListener;
    public final String saveDir;
    public final String fileName;

    public DownloadCallback(HttpDownloader downloader, t8.c_2.b_2 progressListener, String saveDir, String fileName) {
        this.downloader = downloader;
        this.progressListener = progressListener;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Call call, Response response) {
        File finalFile;
        try {
            finalFile = downloader.downloadFile(response, saveDir, fileName, progressListener);
            // The listener must be a DownloadService.b_2, since it is cast here and in onFailure;
            // any other t8.c_2.b_2 fails with ClassCastException.
            DownloadService.b_2 serviceCallback = (DownloadService.b_2) progressListener;
            // 在主线程直接回调，否则交给主线程 Handler
            if (v8.f_2.j()) {
                serviceCallback.a(finalFile);
            } else {
                serviceCallback.f.post(new com.xuexiang.xupdate.service.c_2(serviceCallback, finalFile));
            }
        } catch (IOException e) {
            // A non-2xx status and write errors end up here and get the same handling as a
            // transport failure.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DownloadService.b_2 serviceCallback = (DownloadService.b_2) progressListener;
        // When the listener's e flag is set, nothing is reported or cleaned up.
        if (!serviceCallback.e) {
            p8.c_2.c(4000, e.getMessage());
            if (v8.f_2.j()) {
                w8.d_2 holder = serviceCallback.b;
                if (holder != null && holder.a() != null) {
                    holder.a().m(e);
                }
            } else {
                serviceCallback.f.post(new com.xuexiang.xupdate.service.d_2(serviceCallback, e));
            }
            // These calls run after the error is delivered, and exceptions from them are printed
            // so they cannot escape the OkHttp callback thread.
            try {
                serviceCallback.this$0.a_5.cancel(1000);
                DownloadService.a(serviceCallback.this$0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
