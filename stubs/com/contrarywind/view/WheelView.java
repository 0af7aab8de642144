package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Android-PickerView wheel (not served): shows its label as text.
 */
public class WheelView extends TextView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String label) {
        setText(label);
    }

    /** Shows the adapter's first entry. */
    public void setAdapter(picker.RangeAdapter adapter) {
        setText(String.valueOf(adapter.start));
    }
}
