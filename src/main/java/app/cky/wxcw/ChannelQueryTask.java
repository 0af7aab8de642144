/*
 * Fetches a Tdxx list for one Cewei while a waiting dialog is shown. onPreExecute opens the dialog
 * on the main thread. doInBackground posts the Cewei's cwid to api/cwy/cw/tdbmQuery and builds a
 * Tdxx from each element of data. onPostExecute closes the dialog and then passes the ApiResult to
 * the callback. The context must be able to show a dialog when execute is called, and cewei must
 * be non-null because its cwid is read on the background thread.
 */
package app.cky.wxcw;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import com.dorbeza.lrapp.wxcw.object.Tdxx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.error.ApiException;
import app.format.YqListLayoutAction;
import app.update.DialogHelper;
import app.util.HttpClient;

public class ChannelQueryTask extends AsyncTask<String, Object, ApiResult> {
    public Context context;
    /**
     * Assigned in onPreExecute, and dismissed later only if showWaitingDialog returned a dialog.
     */
    public Dialog progressDialog = null;
    public Cewei cewei;
    public ResultCallback callback;

    public ChannelQueryTask(Context context, Cewei cewei, ResultCallback callback) {
        super();
        this.context = context;
        this.cewei = cewei;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = DialogHelper.showWaitingDialog(this.context, "正在查询通道信息");
        super.onPreExecute();
    }

    @Override
    public ApiResult doInBackground(String... params) {
        String apiKey = ApiConfig.ACCESSKEY;
        String cwid = this.cewei.getCwid();
        String url = "api/cwy/cw/tdbmQuery";

        ApiResult result = new ApiResult();

        try {
            int timeout = 60;
            StringBuilder sb = new StringBuilder();
            // The body is the single field cwid; any params given to execute are ignored.
            sb.append("cwid=").append(cwid);

            String postbody = sb.toString();
            String responsestr = HttpClient.request(timeout, ApiConfig.BASE_URL, postbody, url);

            JSONObject json = new JSONObject(responsestr);
            // A missing code counts as 0 and therefore as success.
            result.setSuccessful(json.optInt("code") == 0);
            result.setMsg(json.optString("msg"));

            if (result.isSuccessful()) {
                JSONArray arrayTdxxes = json.optJSONArray("data");
                // A successful reply without a data array leaves setData uncalled, unlike the
                // empty list that CedianQueryTask and WarnQueryTask produce.
                if (arrayTdxxes != null) {
                    List<Tdxx> tdxxes = new ArrayList<Tdxx>();
                    for (int i = 0; i < arrayTdxxes.length(); i++) {
                        JSONObject jo = arrayTdxxes.getJSONObject(i);
                        // A missing xh becomes 0 and a missing bm an empty string.
                        Tdxx tdxx = new Tdxx(jo.optInt("xh"), jo.optString("bm"));
                        // Only an isselect of exactly 1 marks the item selected; a missing or
                        // different value leaves it unselected.
                        tdxx.setSelected(jo.optInt("isselect") == 1);
                        tdxxes.add(tdxx);
                    }
                    result.setData(tdxxes);
                }
            }
        } catch (ApiException | JSONException e) {
            YqListLayoutAction.setResultError(e, result, false);
        }

        return result;
    }

    @Override
    public void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // The dialog is closed before the callback runs, so the callback never sees it still open.
        if (this.progressDialog != null) {
            DialogHelper.dismissDialog(this.progressDialog);
        }

        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
