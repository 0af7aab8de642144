/*
 * Puts LbySettingFragment over the whole content area under the title "设置"; it has no layout of
 * its own.
 */
package com.dorbeza.lrapp.lby.activity;

import android.os.Bundle;

import app.base.BaseActivity;

/**
 * The slab-thickness gauge's settings (LbySettingFragment).
 */
public class LbySettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        getFragmentManager().beginTransaction().replace(android.R.id.content, new LbySettingFragment()).commit();
    }
}
