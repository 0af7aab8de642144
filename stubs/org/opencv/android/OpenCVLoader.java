package org.opencv.android;

import android.content.Context;

/**
 * Replacement for OpenCV's Android loader, which no desktop build of OpenCV has: the served
 * org.openpnp:opencv loads its native library for this machine (linux x86_64 or ARMv8).
 */
public class OpenCVLoader {

    private static boolean loaded;

    /** Loads the library bundled with the app; false when this machine has none. */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                return false;
            }
        }
        return true;
    }

    /** There is no OpenCV Manager here: the callback hears at once whether the bundled library loads. */
    public static boolean initAsync(String version, Context context, BaseLoaderCallback callback) {
        callback.onManagerConnected(initDebug() ? BaseLoaderCallback.SUCCESS : BaseLoaderCallback.INIT_FAILED);
        return true;
    }
}
