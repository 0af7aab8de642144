/*
 * Loads a Yqxx list in the background by posting yqlb=cwy to api/common/sb/select, then passes the
 * ApiResult to the callback on the main thread. Each data element must contain a shebei object,
 * which must itself contain sbyunxing. Both are read with getJSONObject, so one element that lacks
 * either throws JSONException, and the whole result becomes an error with no data. A code of 0
 * marks success.
 */
package app.cky.wxcw;

import android.os.AsyncTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Yqxx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.error.ApiException;
import app.format.YqListLayoutAction;
import app.util.HttpClient;

public class EquipmentQueryTask extends AsyncTask<String, Object, ApiResult> {

    public ResultCallback callback;

    public EquipmentQueryTask(ResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public ApiResult doInBackground(String... params) {
        String apiKey = ApiConfig.ACCESSKEY;
        String type = "cwy";
        String url = "api/common/sb/select";
        ApiResult result = new ApiResult();

        try {
            int timeout = 60;
            StringBuilder sb = new StringBuilder();
            // The body is always the single field yqlb=cwy; any params given to execute are
            // ignored.
            sb.append("yqlb=").append(type);

            String postbody = sb.toString();
            String responsestr = HttpClient.request(timeout, ApiConfig.BASE_URL, postbody, url);

            JSONObject json = new JSONObject(responsestr);
            result.setSuccessful(json.optInt("code") == 0);
            result.setMsg(json.optString("msg"));

            if (result.isSuccessful()) {
                JSONArray arrayDatas = json.optJSONArray("data");
                // A successful reply without a data array leaves setData uncalled.
                if (arrayDatas != null) {
                    List<Yqxx> datas = new ArrayList<>();
                    for (int i = 0; i < arrayDatas.length(); i++) {
                        JSONObject jo = arrayDatas.getJSONObject(i);
                        // Unlike the opt calls around it, getJSONObject throws when shebei or
                        // sbyunxing is missing, which ends the loop in the catch.
                        JSONObject shebei = jo.getJSONObject("shebei");
                        JSONObject sbyunxing = shebei.getJSONObject("sbyunxing");
                        // zcid comes from the outer element, while sbbh, sbxh and the sbyunxing
                        // values come from the nested objects.
                        String zcid = jo.optString("zcid");
                        String sbbh = shebei.optString("sbbh");
                        Yqxx vo = new Yqxx(zcid, sbbh);
                        vo.setYqxh(shebei.optString("sbxh"));
                        // dl and yxzt become 0 when missing or not numeric, and the date strings
                        // become empty.
                        vo.setDl(sbyunxing.optInt("dl"));
                        vo.setAzrq(sbyunxing.optString("azrq"));
                        vo.setSyrq(sbyunxing.optString("syrq"));
                        vo.setYqzt(sbyunxing.optInt("yxzt"));
                        datas.add(vo);
                    }

                    result.setData(datas);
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
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
