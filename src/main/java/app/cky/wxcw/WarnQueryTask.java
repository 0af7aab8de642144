/*
 * Queries warnings of type cwy from api/common/yj/query in the background and delivers them to the
 * callback as a list of Warn. The form body is fixed to type=cwy, and a code of 0 marks success. A
 * successful reply always gets a list in data, which is empty when the data array is absent.
 * Request and parse errors are written into the result by YqListLayoutAction.setResultError.
 */
package app.cky.wxcw;

import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Warn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.error.ApiException;
import app.format.YqListLayoutAction;
import app.util.HttpClient;

//预警信息
public class WarnQueryTask extends AsyncTask<String, Object, ApiResult> {
    public ResultCallback callback;

    public WarnQueryTask(ResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public ApiResult doInBackground(String... params) {
        String apiKey =ApiConfig.ACCESSKEY;
        String type = "cwy";
        String url = "api/common/yj/query";
        ApiResult result = new ApiResult();

        try {
            int timeout = 60;
            StringBuilder sb = new StringBuilder();
            sb.append("type=").append(type);

            String postbody = sb.toString();
            String responsestr = HttpClient.request(timeout, ApiConfig.BASE_URL, postbody, url);

            JSONObject json = new JSONObject(responsestr);
            // A missing code counts as 0 and therefore as success.
            result.setSuccessful(json.optInt("code") == 0);
            result.setMsg(json.optString("msg"));

            if (result.isSuccessful()) {
                JSONArray arrayDatas = json.optJSONArray("data");
                // An absent data array becomes an empty one, so a successful result always carries
                // a list.
                if (arrayDatas == null) {
                    arrayDatas = new JSONArray();
                }
                List<Warn> datas = new ArrayList<Warn>(arrayDatas.length());
                for (int i = 0; i < arrayDatas.length(); i++) {
                    // getJSONObject throws if an element is not an object, which turns the whole
                    // result into an error.
                    JSONObject jo = arrayDatas.getJSONObject(i);
                    Warn vo = new Warn();
                    // id comes from yjid and the state from clzt; missing strings become empty and
                    // a missing clzt becomes 0.
                    vo.setId(jo.optString("yjid"));
                    vo.setYjmc(jo.optString("yjmc"));
                    vo.setSbbh(jo.optString("sbbh"));
                    vo.setGzsj(jo.optString("gzsj"));
                    vo.setContent(jo.optString("content"));
                    vo.setZt(jo.optInt("clzt"));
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
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
