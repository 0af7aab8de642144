package com.dorbeza.lrapp.hty.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.langrui.pms.R;

import binding.ViewFinder;

public class HtyWtbhListActivity_ViewBinding implements Unbinder {

    public HtyWtbhListActivity_ViewBinding(HtyWtbhListActivity target, View source) {
        target.listView = ViewFinder.findRequiredViewAsType(source, R.id.hty_wtbh_list_listview, "field 'listView'", ListView.class);
    }
}
