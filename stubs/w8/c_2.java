package w8;

import java.io.File;

/**
 * Replacement for the update library's prompt (not served): what a download reports to the screen.
 */
public interface c_2 {

    void progress(float progress, long total);

    void done(File apk);

    void m(Throwable error);
}
