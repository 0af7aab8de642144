/*
 * A ScrollView that closes the soft keyboard whenever its content scrolls, while
 * hideKeyboardOnScroll is true.
 */
package ui.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import app.lby.util.KeyboardHelper;

import java.util.HashMap;

public class HideKeyboardScrollView extends ScrollView {

    public boolean hideKeyboardOnScroll = true;

    public HideKeyboardScrollView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The check runs on every scroll step, so setting the field to false turns off the hiding
        // without detaching the view.
        if (hideKeyboardOnScroll) {
            HashMap<Object, KeyboardHelper> instances = KeyboardHelper.instances;
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The window token names the window that owns the input, and flag 0 hides the
                // keyboard in every case.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

}
