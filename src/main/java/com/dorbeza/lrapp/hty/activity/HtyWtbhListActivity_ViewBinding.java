/*
 * Assigns the activity's listView by finding the view with id hty_wtbh_list_listview in the source
 * view and checking that it is a ListView. unbind does nothing.
 */
package com.dorbeza.lrapp.hty.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import butterknife.internal.Utils;

public class HtyWtbhListActivity_ViewBinding implements Unbinder {

    public HtyWtbhListActivity_ViewBinding(HtyWtbhListActivity target, View source) {
        target.listView = Utils.findRequiredViewAsType(source, R.id.hty_wtbh_list_listview, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
    }
}
