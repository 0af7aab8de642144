/*
 * Binds the activity's gridView field by looking up csy_main_grid_view in the given root view; the
 * optional lookup leaves the field null when the view is absent, and unbind does nothing.
 */
package com.dorbeza.lrapp.csy.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class CsyMainActivity_ViewBinding implements Unbinder {
    public CsyMainActivity_ViewBinding(CsyMainActivity activity, View view) {
        activity.gridView = Utils.findOptionalViewAsType(view, R.id.csy_main_grid_view, "field 'gridView'",
                GridView.class);
    }

    @Override
    public void unbind() {
    }
}
