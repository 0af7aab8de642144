/*
 * Posts a gcid, with empty start and end times, to api/cwy/cd/fzQuery on a background thread and
 * turns each row of the response's data array into a Cedian. The constructor stores the gcid and
 * the callback. doInBackground builds the form body, calls HttpClient.request and parses the JSON.
 * onPostExecute then passes the ApiResult to the callback on the main thread. A code of 0 marks
 * success, and only then is data filled; ApiException and JSONException are written into the
 * result by YqListLayoutAction.setResultError instead of being thrown.
 */
package app.cky.wxcw;

import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Cedian;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.error.ApiException;
import app.format.YqListLayoutAction;
import app.util.DateUtil;
import app.util.HttpClient;

//测点查询
public class CedianQueryTask extends AsyncTask<String, Object, ApiResult> {
    public String gcid;
    /**
     * The constructor sets both times to null, so unless these fields are reassigned before
     * execute, the body carries empty startTime and endTime values.
     */
    public String endTime;
    public String startTime;
    public ResultCallback callback;

    public CedianQueryTask(String gcid, String startTime, String endTime, ResultCallback callback) {
        super();
        this.gcid = gcid;
        // the time range is not used; the query always runs without it
        this.startTime = null;
        this.endTime = null;
        this.callback = callback;
    }

    @Override
    public ApiResult doInBackground(String... params) {
        String apiKey = ApiConfig.ACCESSKEY;
        String gcid = this.gcid;
        String startTime = this.startTime;
        String endTime = this.endTime;
        String url = "api/cwy/cd/fzQuery";

        ApiResult result = new ApiResult();

        try {
            int timeout = 60;
            StringBuilder sb = new StringBuilder();
            // A null time becomes an empty value, so for gcid G1 the body reads
            // startTime=&endTime=&gcid=G1.
            sb.append("startTime=").append(startTime != null ? startTime : "");
            sb.append("&endTime=").append(endTime != null ? endTime : "");
            sb.append("&gcid=").append(gcid);

            String postbody = sb.toString();
            // A failure here, or while parsing the reply below, goes to the catch at the end of
            // the method, which leaves data unset.
            String responsestr = HttpClient.request(timeout, ApiConfig.BASE_URL, postbody, url);

            JSONObject json = new JSONObject(responsestr);
            // optInt yields 0 for a missing code, so a reply without a code field also counts as
            // success.
            result.setSuccessful(json.optInt("code") == 0);
            result.setMsg(json.optString("msg"));

            if (result.isSuccessful()) {
                JSONArray arrayDatas = json.optJSONArray("data");
                // A successful reply with no data array still gets an empty list rather than no
                // data.
                if (arrayDatas == null) {
                    arrayDatas = new JSONArray();
                }
                List<Cedian> datas = new ArrayList<Cedian>(arrayDatas.length());
                // One formatter is reused for every row; DateFormat.parse reads only a leading
                // match, so text after the minutes does not make the parse fail.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                for (int i = 0; i < arrayDatas.length(); i++) {
                    JSONObject jo = arrayDatas.getJSONObject(i);
                    Cedian vo = new Cedian();
                    String jcrqstr = jo.optString("jcrq");
                    // A jcrq that DateUtil.isNotEmpty rejects leaves the date unset but keeps the
                    // row, while a non-empty value that fails to parse drops the whole row through
                    // continue.
                    if (DateUtil.isNotEmpty(jcrqstr)) {
                        try {
                            vo.setJcrq(sdf.parse(jcrqstr));
                        } catch (ParseException e) {
                            continue;
                        }
                    }
                    // isNull is true for a missing key or JSON null, which both give a null value;
                    // any other value goes through optDouble, so a non-numeric string becomes NaN.
                    vo.setValue1(jo.isNull("t1") ? null : (float) jo.optDouble("t1"));
                    vo.setValue2(jo.isNull("t2") ? null : (float) jo.optDouble("t2"));
                    vo.setValue3(jo.isNull("t3") ? null : (float) jo.optDouble("t3"));
                    vo.setValue4(jo.isNull("t4") ? null : (float) jo.optDouble("t4"));
                    vo.setValue5(jo.isNull("t5") ? null : (float) jo.optDouble("t5"));
                    vo.setValue6(jo.isNull("t6") ? null : (float) jo.optDouble("t6"));
                    vo.setValue7(jo.isNull("t7") ? null : (float) jo.optDouble("t7"));
                    vo.setValue8(jo.isNull("t8") ? null : (float) jo.optDouble("t8"));
                    vo.setBlwc(jo.isNull("blwc") ? null : (float) jo.optDouble("blwc"));
                    vo.setHlwc(jo.isNull("hlwc") ? null : (float) jo.optDouble("hlwc"));
                    // A missing cwmc becomes an empty string.
                    vo.setCwmc(jo.optString("cwmc"));
                    datas.add(vo);
                }
                result.setData(datas);
            }
        } catch (ApiException | JSONException e) {
            YqListLayoutAction.setResultError(e, result, false);
        }

        return result;
    }

    @Override
    public void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // With no callback the result is simply dropped.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
