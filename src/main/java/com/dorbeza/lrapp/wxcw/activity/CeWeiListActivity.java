/*
 * Reads the project "gc" from the intent and uses its name as the title. Its positions are shown
 * in a RecyclerView through CeweiListItemBinder, and the refresh layout reloads them on every
 * onStart. Tapping a row opens a dialog: delete goes to CeWeiListItemClick with the row position,
 * and edit opens CeWeiDetailActivity with the position and the project id. CeweiTask posts a
 * delete to the server in the background, shows progress around the call and, on success, triggers
 * the refresh again.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import com.langrui.pms.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.action.CeWeiListLayoutAction;
import app.adapter.ItemHolder;
import app.base.BaseActivity;
import app.error.ApiException;
import app.privitor.handler.CeWeiAddMenuClick;
import app.privitor.handler.CeWeiListItemClick;
import app.privitor.handler.CeWeiListNoOpClick;
import app.privitor.handler.CeweiListItemBinder;
import app.privitor.handler.YqCallback;
import app.update.DialogHelper;
import app.util.HttpClient;

/**
 * The measuring positions of the project picked before ("gc"): add (menu), edit or delete (tap a row).
 */
public class CeWeiListActivity extends BaseActivity {

    /**
     * The intent must carry "gc"; onCreate calls gc.getGcmc() straight away.
     */
    public Gongcheng gc;
    public Cewei selectedCw;
    /**
     * Row positions index this list; the item click reads cwList.get(position), so the list must
     * match what the adapter shows.
     */
    public List<Cewei> cwList = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    public StatusView stateView;
    public CeweiListItemBinder adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxcw_activity_list);
        gc = (Gongcheng) getIntent().getSerializableExtra("gc");
        setTitle(gc.getGcmc());
        stateView = findViewById(R.id.wxcw_list_status);
        refreshLayout = findViewById(R.id.wxcw_list_refresh);
        adapter = new CeweiListItemBinder();
        adapter.setOnItemClickListener(new ItemHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Final so the edit handler sends this very object to the detail screen.
                final Cewei cewei = cwList.get(position);
                new AlertDialog.Builder(CeWeiListActivity.this).setTitle(cewei.getCwmc())
                        .setPositiveButton("删除", new CeWeiListItemClick(CeWeiListActivity.this, position))
                        .setNeutralButton("编辑", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The detail screen gets the Cewei as "cw", which puts it in edit
                                // mode, and the project id as "gcid".
                                startActivity(new Intent(CeWeiListActivity.this, CeWeiDetailActivity.class)
                                        .putExtra("cw", cewei).putExtra("gcid", gc.getId()));
                            }
                        })
                        .setNegativeButton("取消", CeWeiListNoOpClick.INSTANCE).show();
            }
        });
        RecyclerView list = findViewById(R.id.wxcw_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A pull to refresh is handled by YqCallback; loading more goes to CeWeiListLayoutAction.
        refreshLayout.setOnRefreshListener(new YqCallback(this));
        refreshLayout.setOnLoadMoreListener(CeWeiListLayoutAction.INSTANCE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loaded on every return, so a position added or edited shows.
        refreshLayout.f();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single menu item, "新增", which CeWeiAddMenuClick handles.
        menu.add("新增").setOnMenuItemClickListener(new CeWeiAddMenuClick(this));
        // Returning true makes the menu show.
        return true;
    }

    /** Deletes a measuring position, then loads the list again. */
    public class CeweiTask extends AsyncTask<Void, Void, ApiResult> {

        private final Cewei cewei;

        public CeweiTask(Cewei cewei) {
            this.cewei = cewei;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress shows while the
            // request is in flight.
            showProgress("正在删除...");
        }

        @Override
        protected ApiResult doInBackground(Void... params) {
            try {
                // Sends the body "cwid=" followed by the position id; for example, cwid 12 gives
                // "cwid=12".
                JSONObject reply = new JSONObject(HttpClient.request(60, HttpClient.POST, "cwid=" + cewei.getCwid(), "api/cwy/cw/delete"));
                ApiResult result = new ApiResult();
                // Success means the reply's code is 0; optInt also gives 0 when code is absent.
                result.setSuccessful(reply.optInt("code") == 0);
                // optString gives an empty string when msg is absent.
                result.setMsg(reply.optString("msg"));
                return result;
            } catch (ApiException | JSONException e) {
                // API errors and replies that cannot be parsed become a failed result carrying the
                // exception message, instead of being thrown.
                return ApiResult.failedResult(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // The progress is closed on both outcomes.
            dismissProgress();
            if (result.isSuccessful()) {
                // Reloads the list so the deleted position disappears from it.
                refreshLayout.f();
            } else {
                // On failure the list stays as it is and the server's message is shown.
                DialogHelper.showAlertMessage(CeWeiListActivity.this, "删除失败：" + result.getMsg());
            }
        }
    }
}
