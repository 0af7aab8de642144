/*
 * Shows the instruments in a RecyclerView inside a SmartRefreshLayout, using the same layout file
 * as the warnings screen. Refresh is handled by a ConfigCallback given this activity, item taps by
 * YqCallback, and load-more by the shared YqListLayoutAction instance; onCreate ends with the same
 * layout call as the warnings screen.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbeza.lrapp.wxcw.object.Yqxx;
import com.langrui.pms.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.format.YqListLayoutAction;
import app.privitor.handler.ConfigCallback;
import app.privitor.handler.YqCallback;
import app.privitor.handler.YqListItemBinder;

/**
 * The module's instruments: pull to refresh, status views for errors and an empty list.
 */
public class YqListActivity extends BaseActivity {

    /**
     * Starts empty rather than null, so code reading it before the first answer sees no
     * instruments.
     */
    public List<Yqxx> yqList = new ArrayList<>();
    public StatusView statusView;
    public SmartRefreshLayout refreshLayout;
    public YqListItemBinder adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxcw_activity_list);
        setTitle("仪器列表");
        statusView = findViewById(R.id.wxcw_list_status);
        refreshLayout = findViewById(R.id.wxcw_list_refresh);
        adapter = new YqListItemBinder();
        adapter.setOnItemClickListener(new YqCallback(this));
        RecyclerView list = findViewById(R.id.wxcw_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The refresh listener is a ConfigCallback, the same class SettingActivity uses for its
        // configuration query, here bound to this screen.
        refreshLayout.setOnRefreshListener(new ConfigCallback(this));
        refreshLayout.setOnLoadMoreListener(YqListLayoutAction.INSTANCE);
        refreshLayout.f();
    }
}
