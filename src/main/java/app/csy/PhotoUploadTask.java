/*
 * Uploads measurement records one after another. For each record it first uploads every photo
 * file, replacing each photo's path with the id the server returns, then sends the record as JSON
 * built by ApiService.gjSeq. A successful record is marked sent with fsbz 1, in memory and in the
 * local database. The first failure stops the loop, and its result is returned. showResult closes
 * the waiting dialog from onPreExecute and shows a toast with success or the failure message.
 */
package app.csy;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.PhotoObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.format.ApiService;
import app.update.DialogHelper;
import app.error.ApiException;
import app.util.HttpClient;
import csy.DatabaseHelper;
import app.data.CsyDataBuilder;

public class PhotoUploadTask extends AsyncTask {

    public Dialog progressDialog = null;
    public Context context = null;

    public PhotoUploadTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showWaitingDialogWithFlag(context, "构件正在上传...", false);
    }

    public void showResult(ApiResult result) {
        super.onPostExecute(result);

        DialogHelper.dismissDialog(progressDialog);
        Toast toast = null;
        if (result.isSuccessful()) {
            toast = Toast.makeText(context, "上传成功", Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG);
        }
        toast.show();
    }

    // 逐个上传构件的照片和数据，成功后标记为已发送；返回最后一次的结果
    @Override
    public Object doInBackground(Object[] objects) {
        ApiResult result = null;
        // execute must be given CsyZenleviaObject values, since the parameter array is cast to
        // that type. With none, the result stays null.
        for (CsyZenleviaObject object : ((CsyZenleviaObject[])objects)) {

            // The shared builder is created on first use and kept for later tasks.
            if (ApiService.gjSeq == null) {
                ApiService.gjSeq = new CsyDataBuilder();
            }

            // 提交照片
            do {
                // Inside do ... while (false), this break skips the photo uploads when a record
                // has no photo list.
                if (object.getPhotoList() == null) {
                    break;
                }

                for (PhotoObject photoObject : object.getPhotoList()) {
                    try {
                        File file = new File(photoObject.getPath());
                        String resp = HttpClient.uploadFile(file, "api/common/file/upload");
                        JSONObject json = new JSONObject(resp);
                        int cd = json.optInt("code");
                        if (cd == 0) {
                            String fjid = json.optJSONObject("data").optString("fjid");
                            result = ApiResult.successResult(fjid);
                        } else {
                            String msg = json.optString("msg");
                            result = ApiResult.failedResult(msg);
                        }
                    } catch (ApiException e) {
                        result = ApiResult.failedResult(e.getMessage());
                    } catch (JSONException e) {
                        result = ApiResult.failedResult("查询失败，可能是网络请求失败");
                    }

                    if (!result.isSuccessful()) {
                        // A failed photo returns at once, leaving this record and later ones
                        // unsent and unmarked. Photos already uploaded keep their new ids.
                        return result;
                    } else {
                        // From here on, the path field holds the returned fjid instead of a file
                        // path.
                        photoObject.setPath(result.getData().toString());
                    }
                }
            }
            while(false);


            try {
                // 上传文字及图片ID
                String resp = HttpClient.request(60, HttpClient.baseUrl, ApiService.gjSeq.buildJson(object), "/api/csy/gj/upload");
                try {
                    JSONObject json = new JSONObject(resp);
                    result = new ApiResult();
                    result.setSuccessful(json.optInt("code") == 0);
                    result.setMsg(json.optString("msg"));
                    if (result.isSuccessful()) {
                        result.setMsg("上传成功");
                    }
                } catch (JSONException e) {
                    // A reply body that is not JSON gets this fixed message. The outer catch
                    // handles failures from building or sending the request.
                    result = ApiResult.failedResult("上传失败，可能是网络请求失败");
                }
            } catch (ApiException | JSONException e) {
                result = ApiResult.failedResult(e.getMessage());
            }

            // 保存本地
            if (!result.isSuccessful()) {
                // A failed record ends the loop without being marked, and its failure is the
                // returned result.
                break;
            }

            object.setFsbz(1);
            // fsbz 1 is set both in memory and in the csy_zenlevia table for this id.
            DatabaseHelper.getInstance().getWritableDatabase().execSQL("update csy_zenlevia set fsbz= '1' where id in( " + String.valueOf(object.getId()) + ")");
        }

        return result;
    }

}
