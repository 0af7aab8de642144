/*
 * Static helpers for soft keyboard handling: one finds the text field under a touch point, the
 * other guesses whether the keyboard is up by comparing a view's height with the window's visible
 * area. The class is abstract and listens for global layout changes, leaving the layout callback
 * to subclasses. Neither helper needs an instance.
 */
package app.lby.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;

public abstract class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public static HashMap<Object, KeyboardHelper> instances = new HashMap<>();

    public KeyboardHelper() {
    }

    /**
     * Children are checked in index order, and the first shown child whose screen bounds hold the
     * point settles it: an EditText is returned, while a ViewGroup is searched in turn and its
     * result returned even if null. A null event matches nothing.
     */
    public static View findFocusedEditText(ViewGroup parent, MotionEvent ev) {
        if (parent == null)
            return null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != null && child.isShown()) {
                boolean hitRect = false;
                if (ev != null) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    // Bounds include their edges and use the measured size, so a child at (100,
                    // 200) measuring 300 by 50 covers x 100 to 400 and y 200 to 250.
                    int right = left + child.getMeasuredWidth();
                    int bottom = top + child.getMeasuredHeight();
                    hitRect = ev.getY() >= top && ev.getY() <= bottom && ev.getX() >= left && ev.getX() <= right;
                }

                if (hitRect) {
                    if (child instanceof EditText) {
                        return child;
                    }
                    if (child instanceof ViewGroup) {
                        return KeyboardHelper.findFocusedEditText((ViewGroup) child, ev);
                    }
                }
            }
        }
        return null;
    }

    public static boolean isKeyboardShown(ViewGroup parent) {
        if (parent == null)
            return false;
        // The part of the parent below the visible frame counts as covered: a parent 2000 px tall
        // whose visible area ends at 1200 gives 800.
        int heightDiff = parent.getHeight();
        Rect rect = new Rect();
        parent.getWindowVisibleDisplayFrame(rect);
        heightDiff -= rect.bottom;
        int virtualBarHeight = 0;
        Context context = parent.getContext();
        WindowManager windowManager;
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager == null) {
            virtualBarHeight = 0;
        } else {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);
            int realHeight = outMetrics.heightPixels;
            int realWidth = outMetrics.widthPixels;
            int displayHeight;
            int displayWidth;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            displayHeight = displayMetrics.heightPixels;
            displayWidth = displayMetrics.widthPixels;
            // Real minus usable display size is taken as the navigation bar, so 2340 px real
            // against 2220 usable gives 120. With no height gap, the width gap, floored at zero,
            // is used instead.
            virtualBarHeight = realHeight - displayHeight;
            if (virtualBarHeight <= 0) {
                virtualBarHeight = Math.max(realWidth - displayWidth, 0);
            }
        }
        heightDiff = heightDiff - virtualBarHeight;
        return heightDiff > 0;
    }
}
