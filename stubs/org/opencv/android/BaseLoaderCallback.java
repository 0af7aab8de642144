package org.opencv.android;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Replacement for OpenCV's Android loader callback, which no desktop build of OpenCV has: any
 * status but SUCCESS tells the user and closes the activity.
 */
public class BaseLoaderCallback {

    public static final int SUCCESS = 0;
    public static final int INIT_FAILED = 255;

    protected final Activity activity;

    public BaseLoaderCallback(Activity activity) {
        this.activity = activity;
    }

    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            new AlertDialog.Builder(activity).setMessage("OpenCV error " + status).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish()).show();
        }
    }
}
