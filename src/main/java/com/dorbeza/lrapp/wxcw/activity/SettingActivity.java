/*
 * Puts SettingFragment in place as the whole screen content, shows a progress dialog, and starts
 * two queries in parallel: a CountTask answered through ConfigCallback and an EquipmentQueryTask
 * answered through SettingQueryCallback, both given this activity.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.os.Bundle;

import app.base.BaseActivity;
import app.cky.wxcw.CountTask;
import app.cky.wxcw.EquipmentQueryTask;
import app.privitor.handler.ConfigCallback;
import app.privitor.handler.SettingQueryCallback;

/**
 * The module's settings: warnings on or off, temperature limits, and the number of instruments.
 */
public class SettingActivity extends BaseActivity {

    public SettingFragment settingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统设置");
        settingFragment = new SettingFragment();
        // commitNow runs the transaction at once, so the fragment's preferences exist before
        // either query started below can answer.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingFragment).commitNow();
        showProgress("正在查询...");
        new CountTask(new ConfigCallback(this), 0).execute();
        new EquipmentQueryTask(new SettingQueryCallback(this)).execute();
    }
}
