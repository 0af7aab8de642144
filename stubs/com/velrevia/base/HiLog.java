package com.velrevia.base;

import android.util.Log;

/**
 * Stand-in for the camera SDK's logger (not served): writes to the Android log.
 */
public class HiLog {

    public static void e(String message, int level, int flags) {
        Log.e("HiLog", message);
    }

    public static void v(String message, int level, int flags) {
        Log.v("HiLog", message);
    }

    public static void i(String message, int level, int flags) {
        Log.i("HiLog", message);
    }
}
