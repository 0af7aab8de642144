/*
 * Sends one slab-thickness record in two stages: each of up to three photos goes to
 * ApiService.uploadFile, then one JSON body with the record fields, the returned photo ids and the
 * points is posted. A failed photo upload ends the call before the record is posted, and the
 * reply's code decides whether the upload succeeded. Any ApiException or JSONException becomes a
 * failed ApiResult that carries its message.
 */
package app.lby.api;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.lby.object.LbyCeDianObject;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.ApiService;
import app.error.ApiException;
import app.util.HttpClient;

/**
 * Uploads slab-thickness records to the server (api/lby/gj/upload): the photos first
 * (api/common/file/upload), then the record with their ids and its points.
 */
public class LbyApi {

    public ApiResult uploadZenlevia(LbyZenleviaObject zenlevia) {
        try {
            JSONArray photos = new JSONArray();
            String[][] files = {{zenlevia.getPhotoPath1(), zenlevia.getPhotoRemark1()},
                    {zenlevia.getPhotoPath2(), zenlevia.getPhotoRemark2()}, {zenlevia.getPhotoPath3(), zenlevia.getPhotoRemark3()}};
            // Slots run from 1 to 3, and a null or empty path skips its slot; with paths in slots
            // 1 and 3 only, two uploads run and photos gets two entries.
            for (String[] file : files) {
                if (file[0] != null && !file[0].isEmpty()) {
                    ApiResult photo = ApiService.getInstance().uploadFile(file[0]);
                    // The photo's own result goes back to the caller, and the record is not
                    // posted.
                    if (!photo.isSuccessful()) {
                        return photo;
                    }
                    // A successful upload with null or empty data adds no photo entry; otherwise
                    // the entry pairs that id, as fjid, with the slot's remark.
                    if (photo.getData() != null && !photo.getData().toString().isEmpty()) {
                        photos.put(new JSONObject().put("fjid", photo.getData().toString()).put("remark", file[1]));
                    }
                }
            }
            JSONArray points = new JSONArray();
            for (LbyCeDianObject cd : zenlevia.getCd()) {
                points.put(new JSONObject().put("xh", cd.getIndex()).put("cdbh", cd.getCdbh()).put("hd", cd.getHd())
                        .put("sfhg", cd.getHg()).put("pc", cd.getPc()).put("xdpc", cd.getXdpc()));
            }
            JSONObject body = new JSONObject();
            // Some server keys differ from their getters: jcrq takes getCjsj, yqbh takes
            // getHtyBianhao and mac takes getHtyMac.
            body.put("id", zenlevia.getId()).put("wtbh", zenlevia.getWtbh()).put("gcid", zenlevia.getGcid())
                    .put("gcmc", zenlevia.getGcmc()).put("syid", zenlevia.getSyid()).put("gjbh", zenlevia.getGjbh())
                    .put("gjlx", zenlevia.getGjlx()).put("gjmc", zenlevia.getGjmc()).put("zxbw", zenlevia.getZxbw())
                    .put("sjhd", zenlevia.getSjhd()).put("pjhd", zenlevia.getPjhd()).put("zxhd", zenlevia.getZxhd())
                    .put("zdhd", zenlevia.getZdhd()).put("hgl", zenlevia.getHgl()).put("clfs", zenlevia.getClfs())
                    .put("jcrq", zenlevia.getCjsj()).put("userId", zenlevia.getUserId()).put("customId", zenlevia.getCustomId())
                    .put("yqbh", zenlevia.getHtyBianhao()).put("mac", zenlevia.getHtyMac()).put("jd", zenlevia.getJd())
                    .put("wd", zenlevia.getWd()).put("lh", zenlevia.getLh()).put("dyh", zenlevia.getDyh()).put("lc", zenlevia.getLc())
                    .put("photos", photos).put("cds", points);
            JSONObject reply = new JSONObject(HttpClient.request(60, HttpClient.POST, body.toString(), "api/lby/gj/upload"));
            ApiResult result = new ApiResult();
            // Only code 0 counts as success; msg is copied either way.
            result.setSuccessful(reply.optInt("code") == 0);
            result.setMsg(reply.optString("msg"));
            return result;
        } catch (ApiException | JSONException e) {
            return ApiResult.failedResult(e.getMessage());
        }
    }
}
