/*
 * Runs one of two queries, chosen by the mode given at construction, and hands the ApiResult to
 * the callback. Mode 0 delegates to ApiService.queryConfig; any other mode asks the server for a
 * count of type cwy.
 */
package app.cky.wxcw;

import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;

import app.bluetooth.ApiService;
import app.util.HttpClient;
import app.error.ApiException;
import app.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CountTask extends AsyncTask<String, Void, ApiResult> {
    public ResultCallback callback;
    /**
     * Final, so doInBackground and onPostExecute always see the mode set in the constructor.
     */
    public final int mode;

    public CountTask(ResultCallback callback, int types) {
        super();
        this.mode = types;
        this.callback = callback;
    }

    public ApiResult queryCount() {
        ApiResult result = new ApiResult();
        switch (this.mode) {
            case 0:
                result = new ApiService().queryConfig();
                break;
            default:
                JSONObject jsonObject = null;

                try {
                    String responseText = HttpClient.request(60, ApiConfig.baseUrl,
                            "type=cwy", "api/common/yj/countQuery");

                    jsonObject = new JSONObject(responseText);
                    // A code of 0, or a missing code, counts as success.
                    result.setSuccessful(jsonObject.optInt("code") == 0);
                    result.setMsg(jsonObject.optString("msg"));
                    if (result.isSuccessful()) {
                        // optInt yields 0 when data is missing or not numeric, so a zero count can
                        // also mean there was no value.
                        result.setData(jsonObject.optInt("data"));
                    }
                } catch (ApiException | JSONException e) {
                    // Both exception types leave a failed result that carries the exception's
                    // message.
                    result.setMsg(e.getMessage());
                    result.setSuccessful(false);
                }
                break;
        }
        return result;
    }

    @Override
    public void onPostExecute(ApiResult result) {
        switch (this.mode) {
            // The switch has only a default branch, so every mode reaches the callback the same
            // way.
            default:
                super.onPostExecute(result);
                if (this.callback != null) {
                    this.callback.onResult(result);
                }
                break;
        }
    }


    @Override
    public ApiResult doInBackground(String... params) {
        return queryCount();
    }
}
