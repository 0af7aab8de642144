/*
 * Builds a grid of five cells from parallel icon and label arrays and sends a tap on each cell to
 * its screen; the cell's position alone picks the target. On each start it runs a CountTask whose
 * answer goes to an ActivityCallback bound to this activity.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.langrui.pms.R;

import app.base.BaseActivity;
import app.cky.wxcw.CountTask;
import app.privitor.handler.GridAdapter;
import app.update.ActivityCallback;

/**
 * Home of the wireless temperature module: a grid of its screens; the warnings cell (index 3) carries
 * a badge with the number of open warnings.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static class Binding {
        public GridView gridView;
    }

    public final Binding binding = new Binding();
    public o8.a_2 badge;

    /**
     * ICONS and LABELS are read position by position, so both need the same length and order, and
     * the switch in onItemClick must follow that order too; index 3 is the warnings cell.
     */
    private static final Integer[] ICONS = {R.drawable.wxcw_main_wdview, R.drawable.wxcw_main_cewei,
            R.drawable.wxcw_main_yq, R.drawable.wxcw_main_warn, R.drawable.wxcw_main_setting};
    private static final String[] LABELS = {"温度曲线", "测位管理", "仪器列表", "预警信息", "系统设置"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxcw_activity_main);
        binding.gridView = findViewById(R.id.wxcw_main_grid_view);
        // Half the screen width in pixels, passed to the adapter along with the 2; on a screen
        // 1080 pixels wide this is 540.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        binding.gridView.setAdapter(new GridAdapter(this, ICONS, LABELS, 2, width));
        binding.gridView.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every return, after warnings may have been handled; posted to the grid so the
        // badge finds the laid-out warnings cell.
        binding.gridView.post(new Runnable() {
            @Override
            public void run() {
                new CountTask(new ActivityCallback(MainActivity.this, 1), 1).execute();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 each open their own screen; default covers 4, the settings cell, and
        // any larger position.
        switch (position) {
            case 0:
                startActivity(new Intent(this, WdViewActivity.class));
                break;
            case 1:
                // The measuring-position list opens through GongchengActivity.start with "cwy" and
                // two false flags rather than a plain Intent.
                GongchengActivity.start(this, CeWeiListActivity.class, "cwy", false, false);
                break;
            case 2:
                startActivity(new Intent(this, YqListActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, WarnListActivity.class));
                break;
            default:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
