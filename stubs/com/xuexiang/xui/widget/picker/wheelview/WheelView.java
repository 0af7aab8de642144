package com.xuexiang.xui.widget.picker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Replacement for the UI library's wheel picker (not served): shows its label as text.
 */
public class WheelView extends TextView {

    /** How the divider is drawn. */
    public enum a_2 {
        FILL,
        WRAP
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object adapter;

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }

    public void setLabel(String label) {
        setText(label);
    }
}
