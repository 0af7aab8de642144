package v8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.xuexiang.xupdate.widget.UpdateDialogActivity;

import p8.b_2;

/**
 * Replacement for the update library's utilities (not served).
 */
public class f_2 {

    /** The installed version code. */
    public static int h(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The folder downloaded APKs go to. */
    public static String e() {
        return b_2.a().a_5.getExternalCacheDir() + "/xupdate";
    }

    public static boolean j() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Keeps the version the user ignores; "" forgets it, so a manual check shows every update. */
    public static void m(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(UpdateDialogActivity.IGNORED_VERSION, version).apply();
    }
}
