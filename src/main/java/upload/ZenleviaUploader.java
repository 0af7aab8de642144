/*
 * Uploads one GjyZenleviaObject to the server. Each photo path that passes DateUtil.isNotEmpty is
 * first sent through the inherited uploadFile, and the returned ids are collected with their
 * remarks. Next, toJson builds the record, its photos array is replaced by those ids, and the
 * record is posted to api/gjy/gj/upload. A failed photo upload returns at once, so later photos
 * and the record are not sent, while earlier photos stay uploaded. The server reply is read as
 * JSON, and a code of 0 counts as success.
 */
package upload;

import app.bluetooth.ApiService;
import app.format.WarnListLayoutAction;
import app.session.UserSession;
import app.util.DateUtil;
import app.util.HttpClient;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.error.ApiException;

/**
 * @Description 构件上传工具类
 */
public class ZenleviaUploader extends ApiService implements UploadListener {

    public ApiResult uploadZenlevia(GjyZenleviaObject zenlevia) {
        String rs;
        // Used only when the server response cannot be parsed as JSON.
        String errorMsg = "上传失败，可能是网络请求失败";
        try {
            JSONArray fjs = new JSONArray();
            if (DateUtil.isNotEmpty(zenlevia.getPhotoPath1())) {
                ApiResult apiResult = uploadFile(zenlevia.getPhotoPath1());
                if (apiResult.isSuccessful()) {
                    // A successful upload with no or empty data (a photo file that is gone) adds
                    // no entry, so "photos" can hold fewer items than paths set.
                    if (DateUtil.isNotEmpty((String) apiResult.getData())) {
                        JSONObject _json = new JSONObject();
                        _json.put("fjid", apiResult.getData().toString());
                        _json.put("remark", zenlevia.getPhotoRemark1());
                        fjs.put(_json);
                    }
                } else {
                    // Returns the failed photo result as is; photos 2 and 3 and the record itself
                    // are not sent.
                    return apiResult;
                }
            }
            if (DateUtil.isNotEmpty(zenlevia.getPhotoPath2())) {
                ApiResult apiResult = uploadFile(zenlevia.getPhotoPath2());
                if (apiResult.isSuccessful()) {
                    if (DateUtil.isNotEmpty((String) apiResult.getData())) {
                        JSONObject _json = new JSONObject();
                        _json.put("fjid", apiResult.getData().toString());
                        _json.put("remark", zenlevia.getPhotoRemark2());
                        fjs.put(_json);
                    }
                } else {
                    // Same early return for the second photo; the first photo has already been
                    // uploaded by this point.
                    return apiResult;
                }
            }
            if (DateUtil.isNotEmpty(zenlevia.getPhotoPath3())) {
                ApiResult apiResult = uploadFile(zenlevia.getPhotoPath3());
                if (apiResult.isSuccessful()) {
                    if (DateUtil.isNotEmpty((String) apiResult.getData())) {
                        JSONObject _json = new JSONObject();
                        _json.put("fjid", apiResult.getData().toString());
                        _json.put("remark", zenlevia.getPhotoRemark3());
                        fjs.put(_json);
                    }
                } else {
                    return apiResult;
                }
            }
            // toJson runs only after every photo has been uploaded, so the ids in fjs are complete
            // before the request is built.
            JSONObject json = toJson(zenlevia);
            json.put("photos", fjs);
            rs = HttpClient.request(60, HttpClient.baseUrl, json.toString(),
                    "api/gjy/gj/upload");
        } catch (ApiException | JSONException e) {
            // An API or JSON error becomes a failed result whose message is the exception text.
            rs = e.getMessage();
            return ApiResult.failedResult(rs);
        }
        JSONObject json;
        try {
            // Parsing sits outside the first try, so a body that is not JSON gives the fixed
            // errorMsg and not the parser's message.
            json = new JSONObject(rs);
        } catch (JSONException jexc) {
            return ApiResult.failedResult(errorMsg);
        }
        ApiResult result = new ApiResult();
        // optInt returns 0 when code is missing or not a number, so a JSON reply without a code
        // counts as success.
        result.setSuccessful(json.optInt("code") == 0);
        // On failure the server's msg is kept, which is an empty string if absent; on success it
        // is replaced with a fixed text.
        result.setMsg(json.optString("msg"));
        if(result.isSuccessful()){
            result.setMsg("上传成功");
        }
        return result;
    }

    /**
     * ZenleviaObject转json数据
     */
    public final JSONObject toJson(GjyZenleviaObject zenlevia) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", zenlevia.getId());
        json.put("lc", zenlevia.getLc());
        json.put("lh", zenlevia.getLh());
        json.put("qm", zenlevia.getQm());
        json.put("dyh", zenlevia.getDyh());
        json.put("dkhd", zenlevia.getDkhd());
        json.put("xzz", zenlevia.getXzz());
        json.put("wtbh", zenlevia.getWtbh());
        json.put("gcid", zenlevia.getGcid());
        json.put("gcmc", zenlevia.getGcmc());
        json.put("syid", zenlevia.getSyid());
        json.put("gjbh", zenlevia.getBianhao());
        json.put("gjbw", zenlevia.getGjbw());
        json.put("gjlx", zenlevia.getGjlx());
        json.put("gjmc", zenlevia.getGjmc());
        json.put("pjhd", zenlevia.getPjhd());
        json.put("smlx", zenlevia.getSmlx());
        json.put("jcrq", zenlevia.getCjsj());
        json.put("jzrq", zenlevia.getJzrq());
        json.put("userId", zenlevia.getUserId());
        // customId comes from the logged-in session and not from the record, so a user must be in
        // the session.
        json.put("customId", UserSession.getUser().getCustomId());
        json.put("yqbh", zenlevia.getHtyBianhao());
        json.put("mac", zenlevia.getHtyMac());
        json.put("xsjhd", zenlevia.getXsjhd());
        json.put("xzjzj", zenlevia.getXzjzj());
        json.put("ysjhd", zenlevia.getYsjhd());
        json.put("yzjzj", zenlevia.getYzjzj());
        //经纬度
        json.put("jd", zenlevia.getJd());
        json.put("wd", zenlevia.getWd());
        //新测点信息
        List<GjyCeDianObject> xcedians = zenlevia.getXcequs();
        // A null list leaves out the xCedians key, while an empty list sends an empty array.
        if (xcedians != null) {
            JSONArray xcds = new JSONArray();
            for (int i = 0; i < xcedians.size(); i++) {
                GjyCeDianObject cdObj = xcedians.get(i);
                JSONObject cdJson = new JSONObject();
                // xh is the 1-based position in the list, not a stored value; the third point gets
                // xh 3.
                cdJson.put("xh", i + 1);
                cdJson.put("cdbh", cdObj.getCdbh());
                // Booleans are sent as the strings "1" and "0", but a pass as "0" (GjyCeDianObject.HG_YES).
                cdJson.put("sfhg", cdObj.isHg() ? "0" : "1");
                cdJson.put("hh", cdObj.isHh() ? "1" : "0");
                cdJson.put("hd", cdObj.getHd());
                cdJson.put("pc", cdObj.getPc());
                cdJson.put("row", cdObj.getRow());
                cdJson.put("wy", cdObj.getWy());
                cdJson.put("wy", cdObj.getWy());
                cdJson.put("zj", cdObj.getZj());
                // Each reading becomes its own key, built from "value" and its index by
                // WarnListLayoutAction.concatInt, in array order starting at index 0.
                int[] values = cdObj.getValue();
                if (values != null) {
                    for (int txIndex = 0; txIndex < values.length; txIndex++) {
                        cdJson.put(WarnListLayoutAction.concatInt("value", txIndex), values[txIndex]);
                    }
                }
                xcds.put(cdJson);
            }
            json.put("xCedians", xcds);
        }
        //原有测点信息
        List<GjyCeDianObject> ycedians = zenlevia.getYcequs();
        // Existing points use the same shape and flag encoding as the new points, under yCedians.
        if (ycedians != null) {
            JSONArray ycds = new JSONArray();
            for (int i = 0; i < ycedians.size(); i++) {
                GjyCeDianObject cdObj = ycedians.get(i);
                JSONObject cdJson = new JSONObject();
                cdJson.put("cdbh", cdObj.getCdbh());
                cdJson.put("xh", i + 1);
                cdJson.put("sfhg", cdObj.isHg() ? "0" : "1");
                cdJson.put("hh", cdObj.isHh() ? "1" : "0");
                cdJson.put("hd", cdObj.getHd());
                cdJson.put("pc", cdObj.getPc());
                cdJson.put("row", cdObj.getRow());
                cdJson.put("wy", cdObj.getWy());
                cdJson.put("wy", cdObj.getWy());
                cdJson.put("zj", cdObj.getZj());
                int[] values = cdObj.getValue();
                if (values != null) {
                    for (int txIndex = 0; txIndex < values.length; txIndex++) {
                        cdJson.put(WarnListLayoutAction.concatInt("value", txIndex), values[txIndex]);
                    }
                }
                ycds.put(cdJson);
            }
            json.put("yCedians", ycds);
        }
        //新测点信号值
        List<GjyCeDianObject> xhzs = zenlevia.getXh();
        // Signal values reuse GjyCeDianObject, and each one sends its hd as xhz together with its
        // wy.
        if (xhzs != null) {
            JSONArray xh = new JSONArray();
            for (int i = 0; i < xhzs.size(); i++) {
                GjyCeDianObject cdObj = xhzs.get(i);
                JSONObject cdJson = new JSONObject();
                cdJson.put("xhz", cdObj.getHd());
                cdJson.put("wy", cdObj.getWy());
                xh.put(cdJson);
            }
            json.put("xinhaozhis", xh);
        }

        // Holds local paths here; uploadZenlevia overwrites this array with server ids.
        JSONArray fjs = new JSONArray();
        // Photos are added in order 1, 2, 3, and unset paths are skipped, so the array can have
        // zero to three entries.
        if (DateUtil.isNotEmpty(zenlevia.getPhotoPath1())) {
            JSONObject _json = new JSONObject();
            _json.put("fjid", zenlevia.getPhotoPath1());
            _json.put("remark", zenlevia.getPhotoRemark1());
            fjs.put(_json);
        }
        if (DateUtil.isNotEmpty(zenlevia.getPhotoPath2())) {
            JSONObject _json = new JSONObject();
            _json.put("fjid", zenlevia.getPhotoPath2());
            _json.put("remark", zenlevia.getPhotoRemark2());
            fjs.put(_json);
        }
        if (DateUtil.isNotEmpty(zenlevia.getPhotoPath3())) {
            JSONObject _json = new JSONObject();
            _json.put("fjid", zenlevia.getPhotoPath3());
            _json.put("remark", zenlevia.getPhotoRemark3());
            fjs.put(_json);
        }
        json.put("photos", fjs);
        return json;
    }
}
