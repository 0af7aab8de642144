package com.dorbeza.lrapp.base.activity;

import android.app.Activity;

import app.session.AppApplication;

/**
 * Leaves the screen on top: finishes the newest activity still open.
 */
public class AppExit {

    private static long lastBack;

    public static void exit() {
        for (int i = AppApplication.activities.size() - 1; i >= 0; i--) {
            Activity activity = AppApplication.activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
                return;
            }
        }
    }

    /** Back twice within two seconds leaves the screen; the first press only says so. */
    public static void exitByDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastBack > 2000) {
            lastBack = now;
            AppApplication.showToast("再按一次退出");
            return;
        }
        exit();
    }
}
