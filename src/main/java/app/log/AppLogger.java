package app.log;

import android.util.Log;

/**
 * The app's log: debug lines and errors under one tag.
 */
public class AppLogger {

    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
        Log.d("pms", message);
    }

    public void error(Throwable error) {
        Log.e("pms", "", error);
    }
}
