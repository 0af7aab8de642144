package app.session;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorbeza.lrapp.common.object.User;

/**
 * The signed-in user: kept in the app's settings under cacheKey (token included), so a restart
 * stays signed in until logout or an upgrade clears it.
 */
public class UserSession {

    public static final UserSession instance = new UserSession();

    public User user;
    /** The application, for keeping the user. */
    public Context app;
    public String cacheKey = "session_user";

    /** The signed-in user, read back from the settings after a restart; null when signed out. */
    public static User getUser() {
        getCookie2();
        return instance.user;
    }

    /** The signed-in user's token, read back from the settings after a restart; null when signed out. */
    public static String getCookie2() {
        if (instance.user == null) {
            String kept = AppApplication.getStringSetting(instance.cacheKey, null);
            instance.user = kept == null ? null : JSON.parseObject(kept, User.class);
        }
        return instance.user == null ? null : instance.user.getCookie();
    }

    /** A new token for the kept user; null signs out, so the next start asks for a login. */
    public static void setCookie2(String cookie) {
        if (cookie == null) {
            instance.user = null;
            AppApplication.removeSetting(instance.cacheKey);
        } else if (getCookie2() != null) {
            instance.user.setCookie(cookie);
            session.UserPreferences.putUser(instance.app, instance.user).commit();
        }
    }
}
