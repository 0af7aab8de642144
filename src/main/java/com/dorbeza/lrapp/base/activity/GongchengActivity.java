/*
 * Shows an expandable list of Gongcheng records, filtered by the gcmc and wtbh fields, and hands
 * the chosen record, and sometimes one of its Shiyan, to a target activity or back to the caller
 * as a result. Each search runs GcCacheQueryTask with the cache checkbox state and category, and
 * onDataLoaded replaces the adapter's group list with what it returns. Clicking a group either
 * returns the Gongcheng at once or runs ShiyanLoadTask, whose result decides between returning it
 * and showing its Shiyan as children. The extras read in onCreate, set by start or startForResult,
 * configure the screen. All groups share one Shiyan list in the adapter, which each load refills.
 */
package com.dorbeza.lrapp.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;

import adapters.GcListAdapter;
import app.bluetooth.ApiService;
import app.base.BaseActivity;
import db.DatabaseHelper;
import app.update.DialogHelper;
import app.format.OssRetryHelper;
import app.session.AppApplication;
import app.util.DateUtil;
import web.WebViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 选择工程
 */
public class GongchengActivity extends BaseActivity implements WebViewCallback, CompoundButton.OnCheckedChangeListener, GcCacheQueryTask.ResultListener {
    /**
     * Filled by GongchengActivity_ViewBinding, which looks the view up by this id; the other bound
     * fields work the same way.
     */
    @BindView(R.id.listViewgc)
    public ExpandableListView listView;//工程结构列表
    @BindView(R.id.lby_select_gc_gcmc)
    public EditText gcmc;
    @BindView(R.id.lby_select_gc_wtbh)
    public EditText wtbh;
    @BindView(R.id.lby_select_gc_dept)
    public TextView dept;
    /**
     * Hidden in onCreate when the app config turns off wtbh display.
     */
    @BindView(R.id.gc_select_layout_wtbh)
    public LinearLayout wtbhLayout;
    @BindView(R.id.gc_select_layout_dept)
    public LinearLayout deptLayout;
    /**
     * Holds the group list (gongchengs) and a single child list (shiyans) that every group shares.
     */
    public GcListAdapter adapter = null;
    /**
     * Its checked state picks local cache or server for both the search and the Shiyan load, and
     * toggling it re-runs the search.
     */
    @BindView(R.id.gc_select_cache)
    public CheckBox cacheBox;

    public String category;//检测类别
    /**
     * Null means the choice is returned to the caller through setResult instead of starting a new
     * page.
     */
    public Class targetActivity;//出口页面
    public boolean selectShiyan;//是否把该工程各试验一并选出，并选定试验
    /**
     * Defaults to true when the extra is absent, as with startForResult.
     */
    public boolean cacheEnabled;//是否启用本地缓存

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_gc_list);
        adapter = new GcListAdapter(this);
        listView.setAdapter(adapter);

        // Collapses every other group on expand, because all groups draw their children from the
        // same shiyans list.
        this.listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = listView.getCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });
        this.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, long id) {
                // A second click on an expanded group only collapses it and loads nothing.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                    return false;
                }

                Gongcheng gc = adapter.gongchengs.get(groupPosition);
                // Null counts as true here, so the Shiyan list is loaded; only an explicit false
                // returns the Gongcheng straight away.
                Boolean assignGcSy = AppApplication.getAppConfig().isAssignShiyan();
                if (assignGcSy == null || assignGcSy == true) {
                    // The cache box is read at click time, so Shiyan come from the same source as
                    // the current list.
                    ShiyanLoadTask shiyanLoadTask = new ShiyanLoadTask(gc, category, cacheBox.isChecked());
                    shiyanLoadTask.execute(gc.getId());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("gc", gc);
                    // With a target class the result opens that page; without one it becomes this
                    // activity's result. The page finishes either way.
                    if (targetActivity != null) {
                        intent.setClass(GongchengActivity.this, targetActivity);
                        GongchengActivity.this.startActivity(intent);
                    } else {
                        GongchengActivity.this.setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                return false;
            }
        });
        // childPosition indexes the shared shiyans list, which holds the Shiyan of the group
        // loaded last.
        this.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                //点击试验row
                Gongcheng gc = adapter.gongchengs.get(groupPosition);
                Shiyan sy = adapter.shiyans.get(childPosition);
                Intent intent = new Intent();
                intent.putExtra("gc", gc);
                intent.putExtra("sy", sy);
                if (targetActivity != null) {
                    intent.setClass(GongchengActivity.this, targetActivity);
                    GongchengActivity.this.startActivity(intent);
                } else {
                    GongchengActivity.this.setResult(RESULT_OK, intent);
                }
                finish();
                return false;
            }
        });
        this.cacheBox.setOnCheckedChangeListener(this);

        AppConfig config = AppApplication.getAppConfig();
        if (!config.isShowWtbh()) {
            wtbhLayout.setVisibility(View.GONE);
        }
        if (!config.isShowDept()) {
            deptLayout.setVisibility(View.GONE);
        }

        //显示选项
        Intent intent = getIntent();
        // jclb filters both the Gongcheng search and the Shiyan load.
        category = intent.getStringExtra("jclb");
        targetActivity = (Class) intent.getSerializableExtra("activity");
        selectShiyan = intent.getBooleanExtra("selectSy", false);
        cacheEnabled = intent.getBooleanExtra("enableCache", true);
        // When hidden, the box keeps its checked state, and queries still read it.
        cacheBox.setVisibility(cacheEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.gc_menu, menu);
        MenuItem addGc = menu.findItem(R.id.gc_menu_gongcheng_add);
        // Unlike the group click, null keeps the add item visible; only an explicit true hides it.
        Boolean assignGc = AppApplication.getAppConfig().isAssignShiyan();
        //工程结构只查不能新增
        if (assignGc != null && assignGc == true) {
            addGc.setVisible(false);
        }
        //是否显示缓存管理按钮
        if (!cacheEnabled) {
            menu.findItem(R.id.gc_menu_cachemanage).setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the page, so a Gongcheng added in GongchengAddActivity appears
        // without extra code.
        query(null);
    }

    /**
     * Passes the texts to the task in the order (wtbh, gcmc); the results arrive in onDataLoaded.
     */
    public void query(View view) {
        String gcmcStr = gcmc.getText().toString();
        String wtbhStr = wtbh.getText().toString();
        new GcCacheQueryTask(this, cacheBox.isChecked(), category, this).execute(wtbhStr, gcmcStr);
    }

    /**
     * 清空查询条件，并重新查询
     */
    public void clear(View view) {
        gcmc.setText("");
        wtbh.setText("");
        // setDept runs the search itself, so clearing ends with a fresh search with empty texts.
        setDept(null, "");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataLoaded(List<Gongcheng> gongchengs) {
        if (gongchengs == null || gongchengs.isEmpty()) {
            AppApplication.showToast("未查询到符合条件的数据");
        }
        adapter.gongchengs.clear();
        if (gongchengs != null) {
            adapter.gongchengs.addAll(gongchengs);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Also called from page script, on the web view's own thread, so the work runs on the main
     * thread. The tag holds the department id as a Long, or null for no filter.
     */
    @JavascriptInterface
    public void setDept(final String id, final String name){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dept.setText(name);
                // An id of "12" becomes 12L; an empty id stores null, and a non-numeric one makes
                // Long.valueOf throw NumberFormatException.
                Long deptId = DateUtil.isNotEmpty(id) ? Long.valueOf(id) : null;
                dept.setTag(deptId);
                query(null);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        query(null);
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * 打开新增工程页面
     */
    public void addgc(MenuItem item) {
        // Reads no result back; onStart refreshes the list when this page shows again.
        Intent intent = new Intent(this, GongchengAddActivity.class);
        startActivity(intent);
    }

    /**
     * 缓存管理
     */
    public void cachemanage(MenuItem item) {
        String category = this.category;
        // Passes the same category, so cache management works on the same jclb.
        Intent intent = new Intent(this, GongchengCacheManageActivity.class);
        intent.putExtra("jclb", category);
        this.startActivity(intent);
    }

    /**
     * Puts the target class in the extras, so a choice opens that page instead of returning a
     * result.
     */
    public static void start(Context context, Class activityClass, String jclb, boolean selectSy, boolean enableCache) {
        Intent intent = new Intent(context, GongchengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activityClass);
        bundle.putString("jclb", jclb);
        bundle.putBoolean("selectSy", selectSy);
        bundle.putBoolean("enableCache", enableCache);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sets no "activity" extra, so targetActivity is null and the choice comes back to the caller;
     * enableCache falls back to true.
     */
    public static void startForResult(Activity activity, int requestCode, String jclb, boolean selectSy) {
        Intent intent = new Intent();
        intent.setClass(activity, GongchengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("jclb", jclb);
        bundle.putBoolean("selectSy", selectSy);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 加载工程下的试验
     */
    public class ShiyanLoadTask extends AsyncTask<String, Object, ApiResult> {
        public Dialog progressDialog = null;
        public Gongcheng gongcheng;
        public String category;
        public boolean isLocal;

        public ShiyanLoadTask(Gongcheng gongcheng, String category, boolean isLocal) {
            this.gongcheng = gongcheng;
            this.category = category;
            this.isLocal = isLocal;
        }

        /**
         * Returns the Gongcheng without picking a Shiyan. It passes wtbh, gcmc and gcid as
         * separate extras along with the whole object.
         */
        public final void assignGongcengSelectOne() {
            Intent intent = new Intent();
            intent.putExtra("wtbh", gongcheng.getWtbh());   //工程的委托编号
            intent.putExtra("gcmc", gongcheng.getGcmc());   //工程名称
            intent.putExtra("gcid", gongcheng.getId());     //工程id
            intent.putExtra("gc", gongcheng);               //将模型实例传过去
            if (targetActivity != null) {
                intent.setClass(GongchengActivity.this, targetActivity);
                GongchengActivity.this.startActivity(intent);
            } else {
                GongchengActivity.this.setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public ApiResult doInBackground(String... params) {
            ApiResult result;
            if (isLocal) {
                //从本地缓存读取试验
                SQLiteOpenHelper cacheDao = DatabaseHelper.getInstance();
                String gcid = params[0];
                String jclb = category;
                // Throws NullPointerException before any query if no database helper exists.
                Objects.requireNonNull(cacheDao);
                List<Shiyan> shiyans = new ArrayList<>();
                Cursor cursor = DatabaseHelper.getInstance().getWritableDatabase()
                        .query("CACHE_SHIYAN", null, "GCID=? and JCLB=?", new String[]{gcid, jclb}, null, null, null, null);
                while (cursor.moveToNext()) {
                    Shiyan shiyan = new Shiyan();
                    shiyan.setGcid(cursor.getString(cursor.getColumnIndex("GCID")));
                    shiyan.setSyid(cursor.getString(cursor.getColumnIndex("SYID")));
                    shiyan.setJcxm(cursor.getString(cursor.getColumnIndex("JCXM")));
                    shiyan.setSybh(cursor.getString(cursor.getColumnIndex("SYBH")));
                    shiyan.setGcbw(cursor.getString(cursor.getColumnIndex("GCBW")));
                    shiyan.setJzrq(cursor.getString(cursor.getColumnIndex("JZRQ")));
                    // A stored JCBZ of 0 leaves jcbz unset on the Shiyan.
                    long jcbz = cursor.getLong(cursor.getColumnIndex("JCBZ"));
                    if (jcbz != 0L) {
                        shiyan.setJcbz(jcbz);
                    }
                    shiyan.setSjdj(cursor.getString(cursor.getColumnIndex("SJDJ")));
                    shiyans.add(shiyan);
                }
                cursor.close();
                // The cache path always reports success, even when no rows matched.
                result = ApiResult.successResult(shiyans);
            } else {
                ApiService apiService = ApiService.getInstance();
                String gcid = params[0];
                String jclb = category;
                result = apiService.queryTests(gcid, jclb);
            }
            return result;
        }

        @Override
        public void onPostExecute(ApiResult result) {
            super.onPostExecute(result);
            DialogHelper.dismissDialog(progressDialog);
            String msg;
            if (result.isSuccessful()) {
                Boolean assignShiyan = AppApplication.getAppConfig().isAssignShiyan();
                List<Shiyan> shiyans = (List<Shiyan>) result.getData();
                // Attaches the list, so the Gongcheng passed in the "gc" extra carries its Shiyan.
                gongcheng.setShiyans(shiyans);
                if (assignShiyan == null && (shiyans == null || shiyans.size() == 0)) {
                    assignGongcengSelectOne();
                    return;
                }
                if (!selectShiyan) {
                    if (shiyans == null || shiyans.size() == 0) {
                        DialogHelper.showAlertMessage(GongchengActivity.this, "该工程下没有试验");
                        return;
                    }
                    assignGongcengSelectOne();
                    return;
                }
                // Replaces the shared children, which then show under whichever group is expanded.
                adapter.shiyans.clear();
                if (shiyans != null) {
                    adapter.shiyans.addAll(shiyans);
                }
                adapter.notifyDataSetChanged();
                if (shiyans != null && !shiyans.isEmpty()) {
                    return;
                }
                // Reached only when selectSy is true and no Shiyan came back.
                msg = "该工程下未查询到试验信息";
            } else {
                msg = OssRetryHelper.newBuilder("查询试验信息出错：").append(result.getMsg()).toString();
            }
            AppApplication.showToast(msg);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it, on success or failure.
            progressDialog = DialogHelper.showLoadingDialog(GongchengActivity.this);
        }
    }
}
