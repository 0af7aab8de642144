package com.xuexiang.xui.widget.spinner.editspinner;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the UI library's editable spinner (not served): a text field that also offers its
 * items to pick from.
 */
public class EditSpinner extends AutoCompleteTextView {

    public a_2 adapter;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(0);
    }

    public void setItems(List<String> items) {
        adapter = new a_2(getContext(), new ArrayList<>(items));
        setAdapter(adapter);
    }

    public void setOnTextChange(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    /** The items' adapter; h() shows changed items. */
    public static class a_2 extends ArrayAdapter<String> {

        a_2(Context context, List<String> items) {
            super(context, android.R.layout.simple_dropdown_item_1line, items);
        }

        public void h() {
            notifyDataSetChanged();
        }
    }
}
