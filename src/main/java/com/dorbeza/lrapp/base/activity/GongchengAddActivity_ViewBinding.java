/*
 * Puts GongchengAddActivity's three EditText fields in place by looking each up by id with a type
 * check. The lookup fails for a missing or wrongly typed view, and unbind leaves the fields set.
 */
package com.dorbeza.lrapp.base.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class GongchengAddActivity_ViewBinding implements Unbinder {
    public GongchengAddActivity_ViewBinding(GongchengAddActivity activity, View view) {
        activity.gcmc = Utils.findRequiredViewAsType(view, R.id.common_gc_add_gcmc, "field 'gcmc'", EditText.class);
        activity.wtbh = Utils.findRequiredViewAsType(view, R.id.common_gc_add_wtbh, "field 'wtbh'", EditText.class);
        activity.gcdz = Utils.findRequiredViewAsType(view, R.id.common_gc_add_gcdz, "field 'gcdz'", EditText.class);
    }

    @Override
    public void unbind() {
    }
}
