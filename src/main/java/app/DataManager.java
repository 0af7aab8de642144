package app;

/**
 * Log switch of the app's UI helpers: init(tag) turns their debug log on under the given tag.
 */
public class DataManager {

    public static String logTag;

    public static void init(String tag) {
        logTag = tag;
    }
}
