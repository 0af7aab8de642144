package com.dorbeza.lrapp.wxcw.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a list's content, an empty list with its message, or instead of the list an error that a
 * tap retries.
 */
public class StatusView extends FrameLayout {

    private final TextView message;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void show(boolean content, String text, OnClickListener retry) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == message) != content ? VISIBLE : GONE);
        }
        message.setText(text);
        message.setOnClickListener(retry);
    }

    public void showContent() {
        show(true, "", null);
    }

    public void showEmpty() {
        // the list stays under the message, so a pull still reloads it
        show(true, "暂无数据", null);
        message.setVisibility(VISIBLE);
    }

    public void showError(String error, OnClickListener retry) {
        show(false, error + "\n点击重试", retry);
    }
}
