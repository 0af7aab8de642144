/*
 * Fills the five view fields of GongchengCacheManageActivity by looking up each id under the given
 * root view. findRequiredViewAsType throws an exception naming the field if a view is missing or
 * has another type.
 */
package com.dorbeza.lrapp.base.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class GongchengCacheManageActivity_ViewBinding implements Unbinder {
    public GongchengCacheManageActivity_ViewBinding(GongchengCacheManageActivity t, View root) {
        t.listView = Utils.findRequiredViewAsType(root, R.id.gc_cache_manage_listview, "field 'listView'", ListView.class);
        t.queryButton = Utils.findRequiredViewAsType(root, R.id.gc_cache_manage_button_query, "field 'queryButton'", Button.class);
        t.gcmc = Utils.findRequiredViewAsType(root, R.id.gc_cache_manage_gcmc, "field 'gcmc'", EditText.class);
        t.wtbh = Utils.findRequiredViewAsType(root, R.id.gc_cache_manage_wtbh, "field 'wtbh'", EditText.class);
        t.cacheBox = Utils.findRequiredViewAsType(root, R.id.gc_cache_manage_cache, "field 'cacheBox'", CheckBox.class);
    }

    /**
     * Does nothing, so the activity's fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
