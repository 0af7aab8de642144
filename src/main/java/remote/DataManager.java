/*
 * Builds one JSON request for a crack-width structure: its fields, the signed-in user's ids, then
 * each crack's points and the structure's photos. Every point and photo carries the file id
 * returned when its file is uploaded. Files are uploaded while the JSON is built, so the first
 * failed upload returns its result at once and the structure request is never sent. A reply with
 * code 0 stores its data on the structure and returns it as a success. JSONException and
 * ApiException become a failed result carrying the message.
 */
package remote;

import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.PhotoObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.ApiService;
import app.error.ApiException;
import app.session.UserSession;
import app.util.HttpClient;

/**
 * Uploads a crack-width structure: each point's picture and each photo first
 * (api/common/file/upload), then the structure with its cracks and points (api/cky/gj/upload). The
 * server's id for it is kept in serverId.
 */
public class DataManager extends ApiService {

    public ApiResult uploadZenlevia(CkyZenleviaObject zenlevia) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", zenlevia.getId());
            json.put("wtbh", zenlevia.getWtbh());
            json.put("gcid", zenlevia.getGcid());
            json.put("gcmc", zenlevia.getGcmc());
            json.put("syid", zenlevia.getSyid());
            json.put("sybh", zenlevia.getSybh());
            json.put("jcxm", zenlevia.getJcxm());
            json.put("gjbh", zenlevia.getGjbh());
            json.put("gjmc", zenlevia.getGjmc());
            json.put("gjbw", zenlevia.getGjbw());
            json.put("lh", zenlevia.getLh());
            json.put("dyh", zenlevia.getDyh());
            json.put("lc", zenlevia.getLc());
            json.put("qm", zenlevia.getQm());
            json.put("zdkd", zenlevia.getZdkd());
            json.put("pjkd", zenlevia.getPjkd());
            json.put("jcrq", zenlevia.getCjsj());
            json.put("yqbh", zenlevia.getYqbh());
            json.put("mac", zenlevia.getYqmac());
            json.put("jd", zenlevia.getJd());
            json.put("wd", zenlevia.getWd());
            // Both ids come from the current session, not from the record, so a user must be
            // signed in.
            json.put("userId", UserSession.getUser().getUserId());
            json.put("customId", UserSession.getUser().getCustomId());
            JSONArray cracks = new JSONArray();
            // getCracks and each crack's getCedianList are iterated directly and must not be null.
            // Only the photo list is checked for null.
            for (CrackObject crack : zenlevia.getCracks()) {
                JSONArray points = new JSONArray();
                for (CedianObject point : crack.getCedianList()) {
                    // A failed picture upload ends the method with that upload's own result. On
                    // success, its data is the file id sent as fjid.
                    ApiResult picture = uploadFile(point.getPicturePath());
                    if (!picture.isSuccessful()) {
                        return picture;
                    }
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // file id or width leaves that key out of the point.
                    points.put(new JSONObject().put("bh", point.getBh()).put("lfkd", point.getLfkd())
                            .put("jcsj", point.getJcsj()).put("fjid", picture.getData()));
                }
                cracks.put(new JSONObject().put("bh", crack.getBh()).put("zdkd", crack.getZdkd())
                        .put("pjkd", crack.getPjkd()).put("cedians", points));
            }
            json.put("cracks", cracks);
            JSONArray photos = new JSONArray();
            if (zenlevia.getPhotoList() != null) {
                for (PhotoObject photo : zenlevia.getPhotoList()) {
                    ApiResult uploaded = uploadFile(photo.getPath());
                    if (!uploaded.isSuccessful()) {
                        return uploaded;
                    }
                    // A successful photo upload without data is left out of photos and does not
                    // fail the structure.
                    if (uploaded.getData() != null) {
                        photos.put(new JSONObject().put("fjid", uploaded.getData()).put("remark", photo.getRemark()));
                    }
                }
            }
            json.put("photos", photos);
            // The whole structure goes in one request. The reply text must be a JSON object, or a
            // JSONException becomes a failed result.
            JSONObject reply = new JSONObject(HttpClient.request(60, HttpClient.baseUrl, json.toString(), "api/cky/gj/upload"));
            // optInt gives 0 when code is absent, so a reply without a code counts as success.
            if (reply.optInt("code") != 0) {
                return ApiResult.failedResult(reply.optString("msg"));
            }
            // If data is missing, serverId is set to null and the method still reports success
            // with a null id.
            zenlevia.setServerId(reply.optString("data", null));
            return ApiResult.successResult(zenlevia.getServerId());
        } catch (ApiException | JSONException e) {
            return ApiResult.failedResult("上传失败：" + e.getMessage());
        }
    }
}
