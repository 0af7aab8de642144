/*
 * Loads a project list off the UI thread behind a waiting dialog, either from the local CACHE_GC
 * table or from the remote project query, and hands the list to a ResultListener. Both paths read
 * params[0] as the commission number filter and params[1] as the project name filter, so execute
 * needs at least two arguments. Remote results are marked as cached or not by checking their ids
 * against the GCID values stored locally for the same category, which are held in
 * ApiService.cachedIds.
 */
package com.dorbeza.lrapp.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.Gongcheng;

import app.session.AppApplication;
import db.DatabaseHelper;
import app.update.DialogHelper;
import app.bluetooth.ApiService;
import app.format.OssRetryHelper;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 缓存查询任务
 */
public class GcCacheQueryTask extends AsyncTask<String, Void, ApiResult> {
    public Activity activity = null;
    public Dialog progressDialog = null;

    /**
     * True reads only the local table; false asks the server.
     */
    public boolean fromCache;
    public ResultListener callback = null;
    public String category;

    public interface ResultListener {
        void onDataLoaded(List<Gongcheng> data);
    }

    public GcCacheQueryTask(Activity context, boolean fromCache, String category, ResultListener callback) {
        this.activity = context;
        this.callback = callback;
        this.fromCache = fromCache;
        this.category = category;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showWaitingDialogWithFlag(activity, "正在查询...", false);
    }

    @Override
    public ApiResult doInBackground(String... params) {
        ApiResult result;
        if (fromCache) {
            // 从本地缓存表查询
            String wtbh = params[0];
            String gcmc = params[1];
            List<Gongcheng> gongchengList = new ArrayList<>();
            // The category is always the first condition, and each non-empty filter adds a LIKE
            // clause. For example, wtbh "A1" with an empty gcmc gives "jclb=? and WTBH like ? "
            // with the arguments category and "%A1%".
            StringBuilder selection = new StringBuilder("jclb=?");
            List<String> selectionArgs = new ArrayList<>(2);
            selectionArgs.add(category);
            if (DateUtil.isNotEmpty(wtbh)) {
                selection.append(" and WTBH like ? ");
                selectionArgs.add("%" + wtbh + "%");
            }
            if (DateUtil.isNotEmpty(gcmc)) {
                selection.append(" and GCMC like ? ");
                selectionArgs.add("%" + gcmc + "%");
            }
            // Arguments are added in the same order as their placeholders, so the array lines up
            // with the selection string.
            String[] args = !selectionArgs.isEmpty() ? selectionArgs.toArray(new String[selectionArgs.size()]) : null;
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("CACHE_GC", null, selection.toString(), args, null, null, "CREATE_DATE desc", null);
            while (cursor.moveToNext()) {
                Gongcheng gongcheng = new Gongcheng();
                gongcheng.setWtbh(cursor.getString(cursor.getColumnIndex("WTBH")));
                gongcheng.setGcmc(cursor.getString(cursor.getColumnIndex("GCMC")));
                gongcheng.setId(cursor.getString(cursor.getColumnIndex("GCID")));
                // Every row here came from the cache table, so each project is marked as cached
                // without a further lookup.
                gongcheng.setCacheFlag("Y");
                gongchengList.add(gongcheng);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            result = ApiResult.successResult(gongchengList);
        } else {
            ApiService client = ApiService.getInstance();
            // Only a GongchengActivity supplies a department id, read from the tag of its dept
            // view; any other host queries with null.
            Long deptId = activity instanceof GongchengActivity ? (Long) ((GongchengActivity) activity).dept.getTag() : null;
            result = client.queryProjects(category, deptId, params[0], params[1]);
            if (result.isSuccessful()) {
                // The cached ids belong to one category: read them again for this query.
                ApiService.cachedIds = null;
                List<Gongcheng> gongchengList = (List<Gongcheng>) result.getData();
                if (gongchengList != null) {
                    for (Gongcheng gongcheng : gongchengList) {
                        // 首次使用时读取已缓存的工程ID
                        if (ApiService.cachedIds == null) {
                            HashSet<String> ids = new HashSet<>();
                            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                                    .query("CACHE_GC", new String[]{"GCID"}, "jclb=?", new String[]{category}, null, null,
                                    null, null);
                            while (cursor.moveToNext()) {
                                ids.add(cursor.getString(0));
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                            ApiService.cachedIds = ids;
                        }
                        gongcheng.setCacheFlag(ApiService.cachedIds.contains(gongcheng.getId()) ? "Y" : "N");
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(ApiResult apiResult) {
        super.onPostExecute(apiResult);

        DialogHelper.dismissDialog(progressDialog);

        // Runs on the UI thread after the dialog is dismissed. The callback is reached only on
        // success and must be set; a failure shows the server message in a toast.
        if (apiResult.isSuccessful()) {
            List<Gongcheng> gongchengList = (List<Gongcheng>) apiResult.getData();
            callback.onDataLoaded(gongchengList);
        } else {
            AppApplication.showToast(OssRetryHelper.newBuilder("查询失败：").append(apiResult.getMsg()).toString());
        }
    }
}
