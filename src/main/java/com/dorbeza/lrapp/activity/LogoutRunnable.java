/*
 * Runnable run after a logout: it shows a toast, then opens the login or main screen based on the
 * session cookie, and finishes the activity held by the given LogoutTask.
 */
package com.dorbeza.lrapp.activity;

import app.session.AppApplication;

public class LogoutRunnable implements Runnable {
    public final AppMainActivity.LogoutTask exitHandler;

    public LogoutRunnable(AppMainActivity.LogoutTask logoutTask) {
        this.exitHandler = logoutTask;
    }

    @Override
    public void run() {
        AppApplication.showToast("退出成功");
        LoginActivity.openLoginOrMain(exitHandler.activity);
        exitHandler.activity.finish();
    }

}
