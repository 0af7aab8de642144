/*
 * Assigns each of the seven @BindView fields of HtyZenleviaPagerActivity by finding its view by id
 * in the given root view. Utils.findRequiredViewAsType fails with the quoted field name when a
 * view is missing or has the wrong type.
 */
package com.dorbeza.lrapp.hty.activity;

import com.dorbeza.lrapp.base.activity.HackyViewPager;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class HtyZenleviaPagerActivity_ViewBinding implements Unbinder {
    public HtyZenleviaPagerActivity_ViewBinding(HtyZenleviaPagerActivity target, View source) {
        target.mPager = Utils.findRequiredViewAsType(source, R.id.hty_gj_pager, "field 'mPager'", HackyViewPager.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.hty_gj_listview, "field 'mListView'", ListView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
        target.wtbhView = Utils.findRequiredViewAsType(source, R.id.hty_gj_pager_wtbh, "field 'wtbhView'", TextView.class);
        target.chakanButton = Utils.findRequiredViewAsType(source, R.id.hty_gj_button_ck, "field 'chakanButton'", Button.class);
        target.plButton = Utils.findRequiredViewAsType(source, R.id.hty_gj_button_pl, "field 'plButton'", Button.class);
        target.exportButton = Utils.findRequiredViewAsType(source, R.id.hty_gj_button_export, "field 'exportButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
