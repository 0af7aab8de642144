/*
 * Puts SettingFragment over the whole content area under the title "设置"; it has no layout of its
 * own.
 */
package com.dorbeza.lrapp.hty.activity;

import android.os.Bundle;

import app.base.BaseActivity;

/**
 * The rebound hammer's settings (SettingFragment).
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
    }
}
