package app.bluetooth;

import android.net.Uri;

import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public class HttpDownloader implements t8.c_2 {

    public File downloadFile(Response response, String filePath, String fileName, t8.c_2.b_2 progressListener) throws IOException {
        int len;
        InputStream is = null;
        byte[] buf = new byte[2048];    // 注意：如果缓冲区大，虽然效率高，但是进度不好看；缓冲区小，效率低，但是进度好看
        FileOutputStream fos = null;

        try {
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
                progressListener.b(sum * 1.0f / fileSize, fileSize);
            }
            fos.flush();
            // 下载完成
            return file;
        } finally {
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

    public final Map<String, String> toSortedStringMap(Map<String, Object> params) {
        final TreeMap<String, String> results = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            results.put(entry.getKey(), entry.getValue().toString());
        }
        return results;
    }
}
