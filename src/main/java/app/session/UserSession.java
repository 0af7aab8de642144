package app.session;

import com.dorbeza.lrapp.common.object.User;

/**
 * The signed-in user of this run; null until login.
 */
public class UserSession {

    public static final UserSession instance = new UserSession();

    public User user;

    public static User getUser() {
        return instance.user;
    }
}
