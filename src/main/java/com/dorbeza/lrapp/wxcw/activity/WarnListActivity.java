/*
 * Shows the warnings in a RecyclerView inside a SmartRefreshLayout. The refresh listener runs
 * WarnQueryTask, and the answer goes back through ApiResultCallback with this activity. Item taps
 * go to CeWeiResultCallback. The static methods are the entry points for the detail dialog's
 * buttons and for the outcome of an ActionTask. After a successful mark-handled, handleResult
 * makes the same layout call that onCreate ends with.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Warn;
import com.langrui.pms.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.BaseActivity;
import app.cky.wxcw.WarnQueryTask;
import app.csy.ActionTask;
import app.format.WarnListLayoutAction;
import app.hty.ui.ApiResultCallback;
import app.privitor.handler.CeWeiResultCallback;
import app.privitor.handler.MarkAllHandledMenuListener;
import app.privitor.handler.WarnListAdapter;
import app.session.AppApplication;
import app.update.ActivityCallback;
import app.update.DialogHelper;

/**
 * The module's warnings: a tap shows the detail with 处理 (mark handled) and 取消; the menu marks
 * all handled.
 */
public class WarnListActivity extends BaseActivity {

    /**
     * Starts empty rather than null, so anything that reads it before the first answer sees no
     * warnings.
     */
    public List<Warn> warnList = new ArrayList<>();
    /**
     * The warning whose detail is open. onDetailDialogAction marks only this one, so it must be
     * set before 处理 can be pressed.
     */
    public Warn selectedWarn;
    public o7.h_2 detailDialog;
    public StatusView statusView;
    public SmartRefreshLayout refreshLayout;
    public WarnListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxcw_activity_list);
        setTitle("预警信息");
        statusView = findViewById(R.id.wxcw_list_status);
        refreshLayout = findViewById(R.id.wxcw_list_refresh);
        adapter = new WarnListAdapter();
        adapter.setOnItemClickListener(new CeWeiResultCallback(this, 0));
        RecyclerView list = findViewById(R.id.wxcw_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Each refresh builds a new WarnQueryTask, whose answer returns through ApiResultCallback
        // with this activity.
        refreshLayout.setOnRefreshListener(new x6.c_2() {
            @Override
            public void a(r6.i_2 layout) {
                new WarnQueryTask(new ApiResultCallback(WarnListActivity.this, 3)).execute();
            }
        });
        refreshLayout.setOnLoadMoreListener(WarnListLayoutAction.INSTANCE);
        refreshLayout.f();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item's click goes to MarkAllHandledMenuListener with this activity; returning true
        // lets the menu be shown.
        menu.add("全部处理").setOnMenuItemClickListener(new MarkAllHandledMenuListener(this));
        return true;
    }

    /** 处理 in the detail dialog: marks the shown warning handled. */
    public static void onDetailDialogAction(WarnListActivity activity, o7.h_2 dialog, o7.b_2 which) {
        // Wraps the selected warning in a one-element list for ActionTask; the answer returns
        // through ActivityCallback with this activity.
        new ActionTask(Collections.singletonList(activity.selectedWarn), new ActivityCallback(activity, 2)).execute();
    }

    /** 取消 in the detail dialog: the dialog just closes. */
    public static void onDialogAction(WarnListActivity activity, o7.h_2 dialog, o7.b_2 which) {
    }

    /** Outcome of marking warnings handled: the list is loaded again. */
    public static void handleResult(WarnListActivity activity, ApiResult result) {
        // On failure the list is left as it was, and the server's message follows 处理失败 in an
        // alert.
        if (result.isSuccessful()) {
            AppApplication.showToast("处理成功");
            // The same layout call that ends onCreate, so after a success the list is read again.
            activity.refreshLayout.f();
        } else {
            DialogHelper.showAlertMessage(activity, "处理失败：" + result.getMsg());
        }
    }
}
