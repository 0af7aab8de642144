package app.session;

import android.view.View;

/**
 * Runs the step after logout once the view is still on screen (the user left it in between
 * otherwise, and nothing is to be done).
 */
public class LoginRetryRunnable implements Runnable {

    private final View view;
    private final Runnable next;

    public LoginRetryRunnable(View view, Runnable next) {
        this.view = view;
        this.next = next;
    }

    @Override
    public void run() {
        if (view.isAttachedToWindow()) {
            next.run();
        }
    }
}
