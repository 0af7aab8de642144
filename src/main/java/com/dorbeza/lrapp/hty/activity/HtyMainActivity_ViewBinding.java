/*
 * Binds HtyMainActivity.gridView to hty_main_grid_view through Utils.findRequiredViewAsType, which
 * fails when the view is missing or is not a GridView. unbind leaves the field unchanged.
 */
package com.dorbeza.lrapp.hty.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class HtyMainActivity_ViewBinding implements Unbinder {

    public HtyMainActivity_ViewBinding(HtyMainActivity target, View source) {
        target.gridView = Utils.findRequiredViewAsType(source, R.id.hty_main_grid_view, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
    }
}
