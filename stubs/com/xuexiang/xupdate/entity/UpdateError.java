package com.xuexiang.xupdate.entity;

import android.content.Context;

/**
 * Replacement for the update library's error (not served): a code and its detail. The app's codes:
 * 2000 server error, 2002 network error, 2006 unreadable answer, 4000 download failed.
 */
public class UpdateError extends Throwable {

    private final int code;

    public UpdateError(int code, String detail) {
        super(detail);
        this.code = code;
    }

    /** The replacement's errors need no set-up. */
    public static void init(Context context) {
    }

    public int getCode() {
        return code;
    }
}
