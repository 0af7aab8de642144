package com.dorbeza.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.event.KeyboardListener;
import app.keys.KeyGroup;
import app.keys.KeyItem;
import app.keys.RequestQueue;

/**
 * An on-screen keyboard: one row of buttons per key group; a press goes to every listener.
 */
public class KeyboardView extends LinearLayout {

    public final List<KeyboardListener> listeners = new ArrayList<>();

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyGroups(RequestQueue groups) {
        removeAllViews();
        for (int g = 0; g < groups.size(); g++) {
            KeyGroup group = groups.get(g);
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < group.size(); i++) {
                final KeyItem item = group.get(i);
                Button key = new Button(getContext());
                key.setText("-".equals(item.label) ? "删除" : "+".equals(item.label) ? "完成" : item.label);
                key.setEnabled(item.enabled);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(item);
                    }
                });
                row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
    }

    private void press(KeyItem item) {
        for (KeyboardListener listener : new ArrayList<>(listeners)) {
            if ("-".equals(item.label)) {
                listener.onDelete();
            } else if ("+".equals(item.label)) {
                listener.onClose();
            } else {
                listener.onInput(item.label);
            }
        }
    }
}
