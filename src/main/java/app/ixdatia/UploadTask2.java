/*
 * Runs one of two background jobs chosen by action. Action 0 releases the calibration activity's
 * resources behind a waiting dialog and then finishes the activity. Any other action uploads the
 * stored objects whose ids are passed to execute, in order, and marks each one that uploads. The
 * context must be a CkyBiaodingActivity for action 0 and a Context otherwise, because each branch
 * casts it.
 */
package app.ixdatia;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.activity.CkyBiaodingActivity;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import api.ApiHolder;
import app.update.DialogHelper;
import data.DataManager;
import upload.ZenleviaUploader;

public class UploadTask2 extends AsyncTask {

    public Object context;
    public Dialog dialog = null;
    /**
     * Fixed at construction; the same value picks the branch in onPreExecute, doInBackground and
     * onPostExecute.
     */
    public final int action;
    public UploadTask2(Context context, int action){
        super();
        this.action = action;
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] Objects) {
        switch (action){
            case 0:
                ((CkyBiaodingActivity) context).releaseResources();
                return null;
            default:
                // The cast works only when execute is called with Long arguments, which makes the
                // varargs array a Long[].
                Long[] params = (Long[]) Objects;
                ApiResult result = null;
                for (Long id : params) {
                    GjyZenleviaObject zenlevia = DataManager.getInstance().getZenlevia(id);
                    // The shared uploader is created on first use and reused by later tasks.
                    if (ApiHolder.uploader == null)
                        ApiHolder.uploader = new ZenleviaUploader();
                    result = ((ZenleviaUploader) ApiHolder.uploader).uploadZenlevia(zenlevia);
                    // Uploading stops at the first failure: ids before it stay marked with state
                    // 1, and later ids are not tried.
                    if (result.isSuccessful())
                        DataManager.getInstance().setUploadState(String.valueOf(zenlevia.getId()), 1);
                    else break;
                }

                // Returns the last result, so a failure is what gets reported; with no ids it
                // returns null.
                return result;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (action){
            case 0:
                super.onPostExecute((String) obj);
                DialogHelper.dismissDialog(dialog);
                ((CkyBiaodingActivity) context).finish();
                break;
            default:
                super.onPostExecute(obj);
                break;
        }
    }

    @Override
    public void onPreExecute() {
        switch (action){
            case 0:
                super.onPreExecute();
                dialog = DialogHelper.showWaitingDialogWithFlag((CkyBiaodingActivity) context,
                        ((CkyBiaodingActivity) context).getResources().getString(R.string.cky_common_waiting),
                        false);
                break;
            default:
                super.onPreExecute();
                dialog = DialogHelper.showWaitingDialogWithFlag((Context) context, "构件正在上传...", false);
                break;
        }
    }
    public void onUploadResult(ApiResult result) {
        super.onPostExecute(result);
        DialogHelper.dismissDialog(dialog);
        Toast toast;
        if (result.isSuccessful())
            toast = Toast.makeText((Context) context, "上传成功", Toast.LENGTH_LONG);
        else toast = Toast.makeText((Context) context, result.getMsg(), Toast.LENGTH_LONG);
        toast.show();
    }
}
