/*
 * Implements t8.c_2 over one shared OkHttpClient. GET and POST requests run asynchronously, with
 * their parameters turned into sorted strings, and their replies go to RequestCallback or
 * ReplyCallback. Downloads are tracked by URL in a concurrent map, so cancelDownload, which may
 * run on another thread, can find and cancel the Call. DownloadCallback calls back into
 * downloadFile to stream the body to disk and report progress.
 */
package app.bluetooth;

import android.net.Uri;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.TreeMap;

public class HttpDownloader implements t8.c_2 {

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Keyed by URL, so a second download of the same URL replaces the earlier entry and only the
     * latest call can be cancelled. Entries are removed only by cancelDownload.
     */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    @Override
    public void asyncGet(String url, Map<String, Object> params, t8.c_2.a_2 callback) {
        // Parameters become query parameters in key order; for example, {b=2, a=1} gives
        // url?a=1&b=2.
        Request request = new Request.Builder().url(appendQuery(url, toSortedStringMap(params))).build();
        client.newCall(request).enqueue(new RequestCallback(this, callback));
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, t8.c_2.a_2 callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Fields are added in sorted key order, and FormBody encodes each name and value.
        for (Map.Entry<String, String> entry : toSortedStringMap(params).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new ReplyCallback(this, callback));
    }

    @Override
    public void download(String url, String path, String fileName, t8.c_2.b_2 listener) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        // The call is registered before it is enqueued, so a cancel issued right after download
        // returns can still find it.
        downloads.put(url, call);
        call.enqueue(new DownloadCallback(this, listener, path, fileName));
    }

    @Override
    public void cancelDownload(String url) {
        // An unknown or already cancelled URL is ignored.
        Call call = downloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Writes the body to filePath/fileName, creating missing directories and overwriting any
     * existing file, and returns that file. A non-2xx status throws before anything is written.
     */
    public File downloadFile(Response response, String filePath, String fileName, t8.c_2.b_2 progressListener) throws IOException {
        int len;
        InputStream is = null;
        byte[] buf = new byte[2048];    // 注意：如果缓冲区大，虽然效率高，但是进度不好看；缓冲区小，效率低，但是进度好看
        FileOutputStream fos = null;

        try {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code());
            }
            is = response.body().source().inputStream();

            long fileSize = response.body().contentLength();
            long sum = 0;

            // 判断文件目录是否存在
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // contentLength is -1 when the length is unknown, so progress is only reported
                // when it is positive. For a 1,048,576-byte file, the first 2048-byte read reports
                // 0.001953125 along with the total size.
                if (fileSize > 0) {
                    progressListener.b(sum * 1.0f / fileSize, fileSize);
                }
            }
            fos.flush();
            // 下载完成
            return file;
        } finally {
            // Close errors are swallowed so they cannot hide the result or the original exception.
            // The file stream is closed in its own try, so a failure closing the body does not
            // leave the file open.
            try {
                response.body().close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // no-op
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // no-op
            }
        }
    }

    public final String appendQuery(String url, Map<String, String> params) {
        // A null URL or an empty map returns the URL unchanged; otherwise each value is encoded by
        // Uri.Builder and appended in the map's iteration order.
        if (url != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }

            return builder.build().toString();
        } else {
            return url;
        }
    }

    /**
     * Copies the parameters into a TreeMap so the output is ordered by key; each value must be
     * non-null because toString is called on it.
     */
    public final Map<String, String> toSortedStringMap(Map<String, Object> params) {
        final TreeMap<String, String> results = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            results.put(entry.getKey(), entry.getValue().toString());
        }
        return results;
    }
}
