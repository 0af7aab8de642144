package session;

import app.session.AppApplication;

/**
 * Objects kept in the app's settings by key.
 */
public class CacheStore {

    /** Forgets the object kept under the key. */
    public static void remove(String key, Class<?> type) {
        AppApplication.getPrefs().edit().remove(key).commit();
    }
}
