package t8;

import java.util.Map;

/**
 * Replacement for the update library's HTTP service contract (not served): the app's HttpDownloader
 * implements it.
 */
public interface c_2 {

    void asyncGet(String url, Map<String, Object> params, a_2 callback);

    void asyncPost(String url, Map<String, Object> params, a_2 callback);

    void download(String url, String path, String fileName, b_2 listener);

    void cancelDownload(String url);

    /** Answer of a check: a the reply's text, b the failure. */
    interface a_2 {
        void a(String result);

        void b(Throwable error);
    }

    /** Progress of a download: b(share done, total bytes). */
    interface b_2 {
        void b(float progress, long total);
    }
}
