/*
 * Uploads data to the server as an AsyncTask in one of two modes, chosen by the constructor and
 * fixed in type. In mode 0, onPreExecute shows a waiting dialog, doInBackground uploads each
 * object whose id is passed to execute, and onPostExecute closes the dialog and shows a toast. In
 * mode 1, doInBackground adds or updates the given Cewei, and onPostExecute passes the ApiResult
 * to the callback. dialogOrCallback and contextOrCewei hold different types depending on the mode,
 * and each method casts them to match.
 */
package app.ble.sync;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;
import com.dorbeza.lrapp.wxcw.object.Cewei;

import app.api.ApiConfig;
import app.cky.wxcw.ResultCallback;
import app.data.CsyDataBuilder;
import app.format.DataManager;
import app.lby.api.LbyApi;
import app.update.DialogHelper;
import app.util.DateUtil;

public class UploadTask2 extends AsyncTask {
    // 0：按id上传构件（dialog + context）；1：提交Cewei（callback + cewei）
    public final int type;
    public Object dialogOrCallback;
    public Object contextOrCewei;

    public Object doInBackground(Object[] params) {
        switch (this.type){
            case 0:
                // Mode 0 stops at the first failed upload and returns that result. If every upload
                // succeeds it returns the last result, and if no ids are passed the result is
                // null.
                Long[] ids = (Long[]) params;
                ApiResult result = null;
                for (Long sz :  ids) {
                    LbyZenleviaObject zenlevia = DataManager.getInstance().getZenleviaById(sz);
                    // The LbyApi client is created on first use and stored in the shared
                    // CsyDataBuilder.instance, so later tasks reuse it.
                    if (CsyDataBuilder.instance == null) {
                        CsyDataBuilder.instance = new LbyApi();
                    }
                    result = ((LbyApi) CsyDataBuilder.instance).uploadZenlevia(zenlevia);
                    if (result.isSuccessful()) {
                        // The flag is set after each success, so if a later upload fails, the
                        // objects uploaded before it stay marked as uploaded.
                        DataManager.getInstance().updateUploadFlag(String.valueOf(zenlevia.getId()), 1);
                    } else {
                        break;
                    }
                }
                return result;


        }
		ApiConfig apiConfig = new ApiConfig();
        // A blank cwid means the record has no server id yet, so it is added; otherwise it is
        // updated.
        return DateUtil.isBlank(((Cewei)this.contextOrCewei).getCwid()) ? apiConfig.addCewei(((Cewei)this.contextOrCewei)) : apiConfig.updateCewei(((Cewei)this.contextOrCewei));
    }

    public void handleResult(ApiResult result) {
        switch (this.type){
            case 0:
                super.onPostExecute(result);
                // This closes the dialog that onPreExecute stored in dialogOrCallback.
                DialogHelper.dismissDialog((Dialog)this.dialogOrCallback);
                Toast toast = null;
                if (result.isSuccessful()) {
                    toast = Toast.makeText((Context)this.contextOrCewei, "\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText((Context)this.contextOrCewei, result.getMsg(), Toast.LENGTH_LONG);
                }
				toast.show();
                return;


        }
        super.onPostExecute(result);
        ResultCallback cb = (ResultCallback)this.dialogOrCallback;
        // In mode 1 the callback may be null, and then the result is dropped.
        if (cb != null) {
            cb.onResult(result);
        }

    }

    public void onPostExecute(Object o) {
        switch (this.type){
            case 0:
            case 1:
                handleResult((ApiResult) o);
                return;


        }
        super.onPostExecute(o);
    }

    public void onPreExecute() {
        switch (this.type){
            case 0:
                super.onPreExecute();
                // The returned dialog replaces the field, which was null in mode 0, so that
                // handleResult can close it.
                this.dialogOrCallback = DialogHelper.showWaitingDialogWithFlag((Context)this.contextOrCewei, "\u6784\u4ef6\u6b63\u5728\u4e0a\u4f20\u4e2d...", false);
                return;


        }
        super.onPreExecute();
    }

    public UploadTask2(Context context) {
        super();
        this.type = 0;
        this.dialogOrCallback = null;
        this.contextOrCewei = null;
        // The Context is kept for the dialog and the toasts, and the ids are given later as
        // execute arguments.
        this.contextOrCewei = context;
    }

    public UploadTask2(Cewei cewei, ResultCallback callback) {
        super();
        this.type = 1;
        this.contextOrCewei = cewei;
        this.dialogOrCallback = callback;
    }
}
