package logging;

import android.util.Log;

/**
 * The app's log: a level check and a logger that writes to the Android log.
 */
public class Logs {

    public static final String tag = "PMS";

    public static final Logger logger = new Logger();

    public static boolean isLoggable(int level) {
        return Log.isLoggable(tag, level);
    }

    public static class Logger {
        public void log(int level, String tag, String message, Throwable error) {
            Log.println(level, tag, (message == null ? "" : message) + (error == null ? "" : " " + Log.getStackTraceString(error)));
        }
    }
}
