/*
 * For each selected project, fetches its tests for the category on a worker thread, clears that
 * project's old cache, then writes one CACHE_GC row and one CACHE_SHIYAN row per test inside a
 * transaction. Projects are handled one at a time. A failed fetch returns at once, so projects
 * already stored stay cached and later ones are skipped. Afterwards the adapter's selection is
 * cleared, the list is redrawn and the outcome is shown in a dialog.
 */
package task;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dorbeza.lrapp.base.activity.GcCacheManageAdapter;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.bluetooth.ApiService;
import app.update.DialogHelper;
import app.util.DateUtil;
import db.DatabaseHelper;

/**
 * Caches projects for offline use: each project's tests are fetched from the server and the project
 * with its tests is stored in CACHE_GC and CACHE_SHIYAN for the category.
 */
public class CacheAddTask extends AsyncTask<Void, Void, ApiResult> {

    private final Context context;
    private final GcCacheManageAdapter adapter;
    private final String category;
    private final Map<String, Gongcheng> gongchengs;
    private Dialog progressDialog;

    public CacheAddTask(Context context, GcCacheManageAdapter adapter, String category, Map<String, Gongcheng> gongchengs) {
        this.context = context;
        this.adapter = adapter;
        this.category = category;
        this.gongchengs = gongchengs;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = DialogHelper.showWaitingDialog(context, "正在缓存...");
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        ApiService api = ApiService.getInstance();
        // Projects are handled in the order the map's values are returned.
        for (Gongcheng gc : gongchengs.values()) {
            ApiResult result = api.queryTests(gc.getId(), category);
            if (!result.isSuccessful()) {
                return result;
            }
            // Old rows for this project and category are removed before the new ones are written,
            // so caching the same project again does not duplicate them.
            api.deleteCache(gc.getId(), category);
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // The project row and its test rows commit together. An exception before
            // setTransactionSuccessful makes endTransaction roll them all back.
            db.beginTransaction();
            try {
                ContentValues row = new ContentValues();
                row.put("GCID", gc.getId());
                row.put("WTBH", gc.getWtbh());
                row.put("GCMC", gc.getGcmc());
                row.put("JCLB", category);
                row.put("CREATE_DATE", DateUtil.format(new Date()));
                db.insert("CACHE_GC", null, row);
                // The data is cast without checking and must be a list of Shiyan. A null list
                // stores the project with no tests.
                List<Shiyan> shiyans = (List<Shiyan>) result.getData();
                if (shiyans != null) {
                    for (Shiyan sy : shiyans) {
                        ContentValues test = new ContentValues();
                        test.put("GCID", gc.getId());
                        test.put("SYID", sy.getSyid());
                        test.put("JCXM", sy.getJcxm());
                        test.put("SYBH", sy.getSybh());
                        test.put("GCBW", sy.getGcbw());
                        test.put("JZRQ", sy.getJzrq());
                        test.put("JCBZ", sy.getJcbz());
                        test.put("SJDJ", sy.getSjdj());
                        test.put("JCLB", category);
                        db.insert("CACHE_SHIYAN", null, test);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The project is marked cached and its id recorded only after its transaction has
            // ended. cachedIds is skipped when it is null.
            gc.setCacheFlag(Gongcheng.CACHE_FLAG_Y);
            if (ApiService.cachedIds != null) {
                ApiService.cachedIds.add(gc.getId());
            }
        }
        return ApiResult.successResult();
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        DialogHelper.dismissDialog(progressDialog);
        // onPostExecute runs on the UI thread, so the adapter can be changed and redrawn here.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        DialogHelper.showAlertMessage(context, result.isSuccessful() ? "缓存成功" : "缓存失败：" + result.getMsg());
    }
}
