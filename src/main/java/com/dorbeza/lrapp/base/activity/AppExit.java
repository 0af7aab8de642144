package com.dorbeza.lrapp.base.activity;

import android.app.Activity;

import app.session.AppApplication;

/**
 * Leaves the screen on top: finishes the newest activity still open.
 */
public class AppExit {

    public static void exit() {
        for (int i = AppApplication.activities.size() - 1; i >= 0; i--) {
            Activity activity = AppApplication.activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
                return;
            }
        }
    }
}
