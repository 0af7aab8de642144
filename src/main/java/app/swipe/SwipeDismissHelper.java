/*
 * Configures a swipe-dismiss behavior and, on touch events, takes and releases the lock of a
 * shared dismiss manager, creating the manager on first use.
 */
package app.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissHelper {
    public SwipeDismissHelper(SwipeDismissBehavior<?> behavior) {
        // Fading starts once the child is dragged a tenth of its width and reaches full
        // transparency at sixty percent.
        behavior.setStartAlphaSwipeDistance(0.1f);
        behavior.setEndAlphaSwipeDistance(0.6f);
        // Direction 0 is SwipeDismissBehavior's start-to-end constant, so only swipes toward the
        // end edge dismiss.
        behavior.setSwipeDirection(0);
    }

    public void onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the child's bounds skips the lock, while up and cancel below take
                // it wherever the pointer is.
                if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                    if (DismissManager.instance == null) {
                        DismissManager.instance = new DismissManager();
                    }
                    // Only takes and releases the shared manager's lock
                    synchronized (DismissManager.instance.lock) {}
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (DismissManager.instance == null) {
                    DismissManager.instance = new DismissManager();
                }
                synchronized (DismissManager.instance.lock) {}
                break;
        }
    }
}
