/*
 * Fetches the Cewei records of one gcid from the server and parses them into a list in an
 * ApiResult. When a context is given, a waiting dialog is shown before the request and dismissed
 * before the callback receives the result.
 */
package app.cky.wxcw;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Cewei;

import app.update.DialogHelper;
import app.util.HttpClient;
import app.error.ApiException;
import app.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeweiListTask extends AsyncTask<String, Void, ApiResult> {
    public ResultCallback callback;
    public Dialog progressDialog = null;
    public String gcid;
    public Context context = null;

    @Override
    public ApiResult doInBackground(String... params) {
        ApiResult apiResult = new ApiResult();
        JSONObject jsonObject = null;
        String[] parameters = {
                "gcid=" + this.gcid
        };
        try {
            String responseText = HttpClient.request(60, ApiConfig.baseUrl, parameters[0], "api/cwy/cw/query");
            jsonObject = new JSONObject(responseText);
            apiResult.setSuccessful(jsonObject.optInt("code") == 0);
            apiResult.setMsg(jsonObject.optString("msg"));
            if (apiResult.isSuccessful()) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // A successful reply without a data array leaves the result's data unset rather
                // than setting an empty list.
                if (jsonArray != null) {
                    List<Cewei> results = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        Cewei cewei = new Cewei();
                        cewei.setCwid(jsonObject.optString("cwid"));
                        cewei.setGcid(jsonObject.optString("gcid"));
                        // A null cwbh becomes an empty string here. The setBianhao call below
                        // reads the same key with that check.
                        cewei.setCwbh(jsonObject.isNull("cwbh") ? "" : jsonObject.optString("cwbh"));
                        cewei.setCwmc(jsonObject.optString("cwmc"));
                        // The yqbh field is filled from the sbbh key of the reply.
                        cewei.setYqbh(jsonObject.optString("sbbh"));
                        cewei.setBianhao(jsonObject.isNull("cwbh") ? "" : jsonObject.optString("cwbh"));
                        // optInt gives 0 when tds is missing or not numeric.
                        cewei.setTds(jsonObject.optInt("tds"));
                        // wdsx and wdxx are set only when present and not null; otherwise the
                        // Cewei keeps its own default.
                        if (!jsonObject.isNull("wdsx")) {
                            cewei.setWdsx(jsonObject.optDouble("wdsx"));
                        }
                        if (!jsonObject.isNull("wdxx")) {
                            cewei.setWdxx(jsonObject.optDouble("wdxx"));
                        }
                        cewei.setBz(jsonObject.optString("bz"));
                        results.add(cewei);
                    }
                    apiResult.setData(results);
                }
            }
        } catch (ApiException e) {
            // An ApiException keeps its message, but a JSONException replaces the whole result
            // with a fixed failure message.
            apiResult.setMsg(e.getMessage());
            apiResult.setSuccessful(false);
        } catch (JSONException e) {
            apiResult = ApiResult.failedResult("查询失败，可能是网络请求失败");
        }

        return apiResult;
    }

    @Override
    public void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // progressDialog is still null here when the task was built without a context.
        DialogHelper.dismissDialog(this.progressDialog);
        if (this.callback != null) {
            this.callback.onResult(result);
        }

    }

    public CeweiListTask(Context context, String gcid, ResultCallback callback) {
        super();
        this.context = context;
        this.gcid = gcid;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A null context skips the dialog, so the task can run without any UI.
        if (this.context != null) {
            this.progressDialog = DialogHelper.showWaitingDialogWithFlag(this.context, "正在查询...", false);
        }
    }
}
