/*
 * Queries the server for the Cedian records of one cwid, optionally limited by a start and end
 * time, and turns the JSON reply into a list of Cedian in an ApiResult. The request and parsing
 * run in the background, and onPostExecute passes the result to the callback on the UI thread.
 * ApiException and JSONException are turned into a failed result by
 * YqListLayoutAction.setResultError.
 */
package app.cky.wxcw;

import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Cedian;

import app.format.YqListLayoutAction;
import app.util.DateUtil;
import app.util.HttpClient;
import app.error.ApiException;
import app.api.ApiConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CedianListTask extends AsyncTask<String, String, ApiResult> {
    public ResultCallback callback;
    public String startTime;
    public String endTime;
    public String cwid;

    @Override
    public ApiResult doInBackground(String... params) {
        ApiResult apiResult = new ApiResult();
        JSONObject jsonObject = null;
        try {
            // A null start or end time is sent as an empty value, while cwid is appended as it is.
            String responseText = HttpClient.request(
                    60,
                    ApiConfig.baseUrl,
                    "startTime=" + (this.startTime == null ? "" : this.startTime) +
                            "&endTime=" + (this.endTime == null ? "" : this.endTime) +
                            "&cwid=" + this.cwid,
                    "api/cwy/cd/query");

            jsonObject = new JSONObject(responseText);
            // optInt returns 0 for a missing code, so a reply without code also counts as
            // successful.
            apiResult.setSuccessful(jsonObject.optInt("code") == 0);
            apiResult.setMsg(jsonObject.optString("msg"));
            if (apiResult.isSuccessful()) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // A successful reply without a data array still gets an empty list.
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                List<Cedian> results = new ArrayList<>(jsonArray.length());
                Cedian cedian;
                // Dates must match "yyyy-MM-dd HH:mm" exactly, or parse throws.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String str;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    cedian = new Cedian();
                    str = jsonObject.optString("jcrq");
                    // A ParseException on jcrq drops the whole record and moves on to the next
                    // one; an empty jcrq only leaves the date unset.
                    try {
                        if (DateUtil.isNotEmpty(str)) {
                            cedian.setJcrq(sdf.parse(str));
                        }
                        // isNull is true for a missing key or a JSON null, and both give a null
                        // value. A non-numeric string gives NaN from optDouble.
                        cedian.setValue1(jsonObject.isNull("t1") ? null : (float) jsonObject.optDouble("t1"));
                        cedian.setValue2(jsonObject.isNull("t2") ? null : (float) jsonObject.optDouble("t2"));
                        cedian.setValue3(jsonObject.isNull("t3") ? null : (float) jsonObject.optDouble("t3"));
                        cedian.setValue4(jsonObject.isNull("t4") ? null : (float) jsonObject.optDouble("t4"));
                        cedian.setValue5(jsonObject.isNull("t5") ? null : (float) jsonObject.optDouble("t5"));
                        cedian.setValue6(jsonObject.isNull("t6") ? null : (float) jsonObject.optDouble("t6"));
                        cedian.setValue7(jsonObject.isNull("t7") ? null : (float) jsonObject.optDouble("t7"));
                        cedian.setValue8(jsonObject.isNull("t8") ? null : (float) jsonObject.optDouble("t8"));
                        cedian.setBlwc(jsonObject.isNull("blwc") ? null : (float) jsonObject.optDouble("blwc"));
                        cedian.setHlwc(jsonObject.isNull("hlwc") ? null : (float) jsonObject.optDouble("hlwc"));
                        results.add(cedian);
                    } catch (ParseException e) {
                        continue;
                    }
                }
                apiResult.setData(results);
            }
        } catch (ApiException | JSONException e) {
            // This also catches getJSONObject failing on an array element that is not an object,
            // which discards all records parsed so far.
            YqListLayoutAction.setResultError(e, apiResult, false);
        }
        return apiResult;
    }


    @Override
    public void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // With no callback, the result is dropped.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    public CedianListTask(String cwid, String startTime, String endTime, ResultCallback callback) {
        super();
        this.cwid = cwid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
    }
}
