/*
 * Shows a waiting dialog on the UI thread and hands the record list to the app's API object, cast
 * to ZenleviaUploader, on a worker thread. It then closes the dialog and shows either a success
 * message or the failure message carried by the result. The task must be started from the UI
 * thread, because onPreExecute and onPostExecute both use the activity.
 */
package dao;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.List;

import app.format.DataManager;
import app.update.DialogHelper;
import app.zenlevia.ZenleviaUploader;

/**
 * Exports rebound records to the PC file (ZenleviaUploader.exportGoujians) and says how it went.
 */
public class ExportGoujianTask extends AsyncTask<Void, Void, ApiResult> {

    protected final Activity activity;
    private final List<ZenleviaObject> records;
    private Dialog progressDialog;

    public ExportGoujianTask(Activity activity, List<ZenleviaObject> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = DialogHelper.showWaitingDialog(activity, "正在导出...");
    }

    /** The records to export; read on the worker thread. */
    protected List<ZenleviaObject> records() {
        return records;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        // If DataManager.getApi() returns another API type, the cast throws ClassCastException.
        // The list comes through records(), so a subclass can supply a different one.
        return ((ZenleviaUploader) DataManager.getApi()).exportGoujians(records());
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        DialogHelper.dismissDialog(progressDialog);
        // The result is used without a null check, so exportGoujians must return a result.
        DialogHelper.showAlertMessage(activity, result.isSuccessful() ? "导出成功" : "导出失败：" + result.getMsg());
    }
}
