package u8;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the update library's answer parser (not served). The answer:
 * {Code, Msg, UpdateStatus (0 none, 1 update, 2 forced), VersionCode, VersionName, ModifyContent,
 * DownloadUrl, ApkSize (KB)}.
 */
public class g_2 {

    public UpdateEntity m(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        if (json.getInt("Code") != 0) {
            throw new IllegalStateException(json.optString("Msg"));
        }
        UpdateEntity entity = new UpdateEntity();
        int status = json.getInt("UpdateStatus");
        entity.hasUpdate = status != 0;
        entity.force = status == 2;
        entity.versionCode = json.optInt("VersionCode");
        entity.versionName = json.optString("VersionName");
        entity.updateContent = json.optString("ModifyContent");
        entity.downloadUrl = json.optString("DownloadUrl");
        entity.sizeKb = json.optLong("ApkSize");
        return entity;
    }
}
