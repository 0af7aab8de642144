/*
 * Runs ApiService.queryProjects for cmId hty in the background while a waiting dialog is shown,
 * then closes the dialog and passes the returned ApiResult to the callback. Unlike the other tasks
 * here, it does no HTTP or JSON work itself and catches nothing. How errors end up in the result
 * is therefore decided by queryProjects.
 */
package app.cky.wxcw;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;

import app.bluetooth.ApiService;
import app.update.DialogHelper;

//工程基本信息
public class ProjectQueryTask extends AsyncTask<String, Object, ApiResult> {
    public Context context;
    public Dialog progressDialog = null;
    public ResultCallback callback;

    public ProjectQueryTask(Context context, ResultCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = DialogHelper.showWaitingDialog(this.context, "正在查询工程");
        super.onPreExecute();
    }

    @Override
    public ApiResult doInBackground(String... params) {
        ApiService instance = new ApiService();
        String cmId = "hty";

        // The three remaining filters are passed as null, and each run builds a fresh ApiService.
        ApiResult result = instance.queryProjects(cmId, null, null, null);

        return result;
    }

    @Override
    public void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // The dialog is closed before the callback runs.
        if (this.progressDialog != null) {
            DialogHelper.dismissDialog(this.progressDialog);
        }

        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
