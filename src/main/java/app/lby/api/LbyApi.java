package app.lby.api;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import org.json.JSONException;
import org.json.JSONObject;

import app.error.ApiException;
import app.util.HttpClient;

/**
 * Uploads slab-thickness records to the server (api/lby/gj/upload).
 */
public class LbyApi {

    public ApiResult uploadZenlevia(LbyZenleviaObject zenlevia) {
        try {
            JSONObject body = new JSONObject();
            body.put("id", zenlevia.getId());
            JSONObject reply = new JSONObject(HttpClient.request(60, HttpClient.POST, body.toString(), "api/lby/gj/upload"));
            ApiResult result = new ApiResult();
            result.setSuccessful(reply.optInt("code") == 0);
            result.setMsg(reply.optString("msg"));
            return result;
        } catch (ApiException | JSONException e) {
            return ApiResult.failedResult(e.getMessage());
        }
    }
}
