package com.dorbeza.lrapp.activity;

import android.os.Bundle;

import app.base.BaseActivity;

/**
 * The app's settings (AppSettingFragment): server address, unit code, voice.
 */
public class AppSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        getFragmentManager().beginTransaction().replace(android.R.id.content, new AppSettingFragment()).commit();
    }
}
