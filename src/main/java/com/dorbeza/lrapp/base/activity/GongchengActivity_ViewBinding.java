/*
 * Puts the layout's views into the seven bound fields of GongchengActivity, looking each up by id
 * and checking its type. Utils.findRequiredViewAsType fails when a view is missing or has the
 * wrong class.
 */
package com.dorbeza.lrapp.base.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class GongchengActivity_ViewBinding implements Unbinder {
    /**
     * All lookups happen here, so the fields can be used as soon as the constructor returns.
     */
    public GongchengActivity_ViewBinding(GongchengActivity activity, View view) {
        activity.listView = Utils.findRequiredViewAsType(view, R.id.listViewgc, "field 'listView'", ExpandableListView.class);
        activity.gcmc = Utils.findRequiredViewAsType(view, R.id.lby_select_gc_gcmc, "field 'gcmc'", EditText.class);
        activity.wtbh = Utils.findRequiredViewAsType(view, R.id.lby_select_gc_wtbh, "field 'wtbh'", EditText.class);
        activity.dept = Utils.findRequiredViewAsType(view, R.id.lby_select_gc_dept, "field 'dept'", TextView.class);
        activity.wtbhLayout = Utils.findRequiredViewAsType(view, R.id.gc_select_layout_wtbh, "field 'wtbhLayout'", LinearLayout.class);
        activity.deptLayout = Utils.findRequiredViewAsType(view, R.id.gc_select_layout_dept, "field 'deptLayout'", LinearLayout.class);
        activity.cacheBox = Utils.findRequiredViewAsType(view, R.id.gc_select_cache, "field 'cacheBox'", CheckBox.class);
    }

    /**
     * Does nothing, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {}
}
