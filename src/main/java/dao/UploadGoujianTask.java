/*
 * Uploads the records passed to execute in order on a worker thread, behind a waiting dialog.
 * After each successful upload, the record's fsbz is set to 1 both in the ZenleviaDao store and on
 * the object itself. The first failed upload stops the loop and leaves later records untouched.
 * The callback then receives the last result on the UI thread.
 */
package dao;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import app.cky.wxcw.ResultCallback;
import app.format.DataManager;
import app.hty.dao.ZenleviaDao;
import app.update.DialogHelper;
import app.zenlevia.ZenleviaUploader;

/**
 * Uploads rebound records one by one (photos, then the record); each uploaded record is marked 1.
 * The first failure ends the run; the callback hears the last outcome.
 */
public class UploadGoujianTask extends AsyncTask<ZenleviaObject, Void, ApiResult> {

    private final Activity activity;
    private final ResultCallback callback;
    private Dialog progressDialog;

    public UploadGoujianTask(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = DialogHelper.showWaitingDialog(activity, "正在上传...");
    }

    @Override
    protected ApiResult doInBackground(ZenleviaObject... records) {
        // When no records are passed, the loop never runs and this failure is what gets returned.
        ApiResult result = ApiResult.failedResult("没有要上传的构件");
        for (ZenleviaObject record : records) {
            result = ((ZenleviaUploader) DataManager.getApi()).uploadZenlevia(record);
            if (!result.isSuccessful()) {
                break;
            }
            // The flag is written only after a successful upload, so a record that failed keeps
            // its old value and can be sent again.
            ZenleviaDao.getInstance().updateFsbz(String.valueOf(record.getId()), 1);
            record.setFsbz(1);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        DialogHelper.dismissDialog(progressDialog);
        callback.onResult(result);
    }
}
