package app.api;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import com.dorbeza.lrapp.wxcw.object.Tdxx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.error.ApiException;
import app.util.HttpClient;

/**
 * The wireless-temperature module's server calls: the request mode of its queries (HttpClient.request's
 * second argument) and the saving of a measuring position.
 */
public class ApiConfig {

    public static final String baseUrl = HttpClient.POST;
    public static final String BASE_URL = HttpClient.POST;
    public static final String cfgUrl = HttpClient.POST;
    public static final String yjUrl = HttpClient.POST;
    /** The module's key; the server takes the session token instead. */
    public static final String ACCESSKEY = "cwy";

    public ApiResult addCewei(Cewei cewei) {
        return save(cewei, "api/cwy/cw/add");
    }

    public ApiResult updateCewei(Cewei cewei) {
        return save(cewei, "api/cwy/cw/update");
    }

    /** Sends the position with its channels; the answer's data is the saved position. */
    private ApiResult save(Cewei cewei, String path) {
        try {
            JSONObject body = new JSONObject();
            body.put("cwid", cewei.getCwid());
            body.put("gcid", cewei.getGcid());
            body.put("cwbh", cewei.getCwbh());
            body.put("cwmc", cewei.getCwmc());
            body.put("sbbh", cewei.getYqbh());
            body.put("tds", cewei.getTds());
            // a position passed between screens carries "no limit" as NaN (Cewei's parcel)
            body.put("wdsx", cewei.getWdsx() == null || cewei.getWdsx().isNaN() ? JSONObject.NULL : cewei.getWdsx());
            body.put("wdxx", cewei.getWdxx() == null || cewei.getWdxx().isNaN() ? JSONObject.NULL : cewei.getWdxx());
            body.put("bz", cewei.getBz());
            if (cewei.getTdList() != null) {
                JSONArray channels = new JSONArray();
                for (Tdxx td : cewei.getTdList()) {
                    channels.put(new JSONObject().put("xh", td.getIndex()).put("bm", td.getBm())
                            .put("isselect", Boolean.TRUE.equals(td.getSelected()) ? 1 : 0));
                }
                body.put("tdList", channels);
            }
            JSONObject reply = new JSONObject(HttpClient.request(60, HttpClient.POST, body.toString(), path));
            if (reply.optInt("code") != 0) {
                return ApiResult.failedResult(reply.optString("msg"));
            }
            cewei.setCwid(reply.optJSONObject("data").optString("cwid"));
            return ApiResult.successResult(cewei);
        } catch (ApiException | JSONException e) {
            return ApiResult.failedResult(e.getMessage());
        }
    }
}
