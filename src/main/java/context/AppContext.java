package context;

import android.app.Application;

/**
 * The running application, for code that has no Context at hand.
 */
public class AppContext {

    public static Application application;
}
