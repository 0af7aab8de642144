/*
 * Reads strings, dimensions and the Resources object from the application held in AppContext, so
 * callers pass no Context; that field must be set before any call.
 */
package app.lby.util;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import context.AppContext;

public final class ResourceUtils {

    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public static int getDimensionPixels(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static Resources getResources() {
        return AppContext.application.getResources();
    }
}
