package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dorbeza.lrapp.common.object.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base application: the running instance, the photo folder, the open activities and app-wide toasts.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    /** Folder the photo screens save their pictures in. */
    public static String imageDir;

    /** Every activity created since start (BaseActivity, BaseFragment). */
    public static List<Activity> activities = new ArrayList<>();
    /** 1 once the splash has started the app. */
    public static int mode;
    /** The setting holding the version code the app last ran as. */
    public static final String VERSION_KEY = "app_version_code";
    /** The build's kind: 1 works on the server's projects (picker, upload), 2 checks for updates. */
    public static int appType = 1;

    /** Server settings of this run (api/common/cfg/query); defaults until fetched. */
    private static AppConfig appConfig = new AppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserSession.instance.app = this;
        imageDir = new File(getExternalFilesDir(null), "images").getAbsolutePath();
        setAppConfig(appConfig);
    }

    public static Context getInstance() {
        return instance;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig config) {
        // the crack-width sensitivity in force is the one kept by the settings screen
        config.setThresholdLevel(PreferenceManager.getDefaultSharedPreferences(instance)
                .getString("cky_setting_jc_threshold", config.getThresholdLevel()));
        appConfig = config;
    }

    /** The app's own settings (user, module caches). */
    public static SharedPreferences getPrefs() {
        return instance.getSharedPreferences("pms_settings", MODE_PRIVATE);
    }

    public static String getStringSetting(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putStringSetting(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static int getIntSetting(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putIntSetting(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void removeSetting(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /** Whether finished records are uploaded without asking (server setting appDataAutoUpload). */
    public static boolean isAutoUploadEnabled() {
        return appConfig.isAppDataAutoUpload();
    }

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Shows a string resource as a short toast from any thread. */
    public static void showToastRes(int resId) {
        showToast(instance.getString(resId));
    }

    /** Shows a short toast from any thread. */
    public static void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
