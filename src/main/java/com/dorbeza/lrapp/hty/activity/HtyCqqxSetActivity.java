/*
 * Lists every strength curve from QuxianRepository in a ListView and reloads them when the add
 * form started by add() returns RESULT_OK. The adapter wraps quxianList itself, so load() refills
 * that same list and notifies the adapter instead of replacing the list.
 */
package com.dorbeza.lrapp.hty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.langrui.pms.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.hty.ui.QuxianAdapter;
import app.shape.QuxianRepository;

/**
 * The strength curves (测强曲线): edit or delete one, or add a new one.
 */
public class HtyCqqxSetActivity extends BaseActivity {

    public final List<QuxianObject> quxianList = new ArrayList<>();
    public QuxianAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_cqqx_set);
        setTitle("测强曲线");
        adapter = new QuxianAdapter(this, R.layout.hty_cqqx_list_item, quxianList, this);
        ((ListView) findViewById(R.id.hty_cqqx_set_list)).setAdapter(adapter);
        load();
    }

    private void load() {
        // Cleared first so a reload does not append the curves a second time.
        quxianList.clear();
        quxianList.addAll(QuxianRepository.getInstance().queryQuxian(null, null));
        // Needed because the list changed under the adapter; without it the ListView keeps showing
        // the old rows.
        adapter.notifyDataSetChanged();
    }

    /** Opens the form for a new curve. */
    public void add(View view) {
        // Request code 1 is the one onActivityResult matches; a form that is cancelled leaves the
        // list as it was.
        startActivityForResult(new Intent(this, HtyCqqxAddActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            load();
        }
    }
}
