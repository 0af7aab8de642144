package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dorbeza.lrapp.common.object.User;

import app.session.UserSession;

/**
 * Keeps the signed-in user (with its token) in the app's settings, under the session's key.
 */
public class UserPreferences {

    public static SharedPreferences.Editor putUser(Context context, User user) {
        return context.getSharedPreferences("pms_settings", Context.MODE_PRIVATE).edit()
                .putString(UserSession.instance.cacheKey, JSON.toJSONString(user));
    }
}
