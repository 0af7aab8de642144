package a;

import android.util.Log;

/**
 * Replacement for the update library's log (not served): s sets the tag, p logs a debug line.
 */
public class d_2 {

    private static String tag = "XUpdate";

    public static void s(String logTag) {
        tag = logTag;
    }

    public static void p(String message) {
        Log.d(tag, message);
    }
}
