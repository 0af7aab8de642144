/*
 * Shows one choice from a string list in the layout's second child, which must be a TextView, and
 * opens an option picker when the layout is tapped. setup must run first: it copies the items,
 * finds the text view, picks the first selection and builds the picker. Every setter and onClick
 * uses valueText or picker without a null check. setXLValue keeps selectedIndex, the shown text
 * and the picker's position in step.
 */
package com.dorbeza.lrapp.base.common;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import picker.PickerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q1.a_2;

import t1.d_2;

public class XlLayout extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public List<String> items;
    public d_2<String> picker;
    public Integer selectedIndex;
    public TextView valueText;
    public TextWatcher textWatcher;

    /**
     * The old watcher is removed before the new one is added, so repeated calls replace the
     * watcher set here instead of stacking them.
     */
    public void setOnTextChange(TextWatcher ww) {
        valueText.removeTextChangedListener(textWatcher);
        textWatcher = ww;
        valueText.addTextChangedListener(ww);
    }

    public XlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public String getXLName() {
        return valueText.getText().toString();
    }

    /**
     * The value is matched with equals, and the first match wins. A value that is not found
     * selects position 0: with items [A, B, C], "C" selects 2 and "D" selects 0. val must not be
     * null, and nothing happens before setup.
     */
    public void setXlValue(String val){
        if (items == null) return;
        int index=0;
        for (int i = 0; i < items.size(); i++) {
            if (val.equals(items.get(i))) {
                index = i;
                break;
            }
        }
        setXLValue(index);
    }

    /**
     * A position at or past the list size leaves the index, the text and the picker all unchanged.
     */
    public void setXLValue(int position) {
        if (items == null || items.size() <= position) return;
        selectedIndex = position;
        valueText.setText(items.get(position));
        picker.e.c = position;
        picker.i();
    }

    /**
     * data is copied into a fresh ArrayList so setItems can later clear and refill it. An index
     * past the end falls back to item 0: three items with index 5 show item 0.
     */
    public void setup(String[] data, int index, String title) {
        items = data == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(data));
        valueText = (TextView) getChildAt(1);
        if(data==null || data.length == 0) {
            valueText.setText("");
            selectedIndex=null;
        }else {
            if (data.length > index) {
                selectedIndex = index;
                valueText.setText(data[index]);
            } else {
                selectedIndex = 0;
                valueText.setText(data[0]);
            }
        }

        // option picker shown when the layout is clicked
        PickerCallback callback = new PickerCallback(this);
        a_2 config = new a_2(1);
        config.h = context;
        config.a = callback;
        // With null or empty data, selectedIndex is null, so the caller's raw index goes to the
        // picker config.
        config.c = selectedIndex != null ? selectedIndex : index;
        config.i = title;
        config.l = false;
        config.j = 22;
        picker = new d_2<>(config);
        picker.j(items);
        setOnClickListener(this);
    }

    /**
     * Returns null when setup received no items.
     */
    public Integer getXLValue() {
        return selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden before the picker is shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        picker.h();
    }

    /**
     * Refills the same list in place; null leaves it empty. selectedIndex and the shown text are
     * not touched.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        if(items==null) return;
        this.items.addAll(items);
    }
}
