package app.log;

import android.util.Log;

/**
 * Records what the user did that ended an operation, in the Android log.
 */
public class UserActionLog {

    private static final UserActionLog instance = new UserActionLog();

    public static UserActionLog getInstance() {
        return instance;
    }

    public void record(String action) {
        Log.i("UserAction", action);
    }
}
