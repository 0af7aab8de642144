/*
 * Callback carrying a child view and its new left, top, right and bottom edges.
 */
package app.swipe;

import android.view.View;

public interface ViewLayoutListener {
    void onLayoutChanged(View child, int left, int top, int right, int bottom);
}
