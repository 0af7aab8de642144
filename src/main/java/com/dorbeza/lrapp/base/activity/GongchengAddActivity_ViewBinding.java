package com.dorbeza.lrapp.base.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.langrui.pms.R;

import binding.ViewFinder;

public class GongchengAddActivity_ViewBinding implements Unbinder {
    public GongchengAddActivity_ViewBinding(GongchengAddActivity activity, View view) {
        activity.gcmc = ViewFinder.findView(view, R.id.common_gc_add_gcmc, "field 'gcmc'", EditText.class);
        activity.wtbh = ViewFinder.findView(view, R.id.common_gc_add_wtbh, "field 'wtbh'", EditText.class);
        activity.gcdz = ViewFinder.findView(view, R.id.common_gc_add_gcdz, "field 'gcdz'", EditText.class);
    }

    /**
     * Nothing to release.
     */
    @Override
    public void unbind() {
    }
}
