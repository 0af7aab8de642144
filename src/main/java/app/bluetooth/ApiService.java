/*
 * Wraps the app's server calls and offline-cache cleanup behind one shared instance. Each query
 * method sends a form-encoded request through HttpClient and turns a transport error into a failed
 * ApiResult carrying the exception message. A reply that isn't valid JSON becomes a failed result
 * with a fixed message. A reply counts as successful when its code is 0, and its data is mapped
 * into Gongcheng, Shiyan or AppConfig objects. Crash reports go the other way: report turns a
 * throwable into text, and upload posts it in the background without returning anything to the
 * caller.
 */
package app.bluetooth;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;

import app.error.ApiException;
import app.session.AppApplication;
import app.session.UserSession;
import app.util.HttpClient;
import db.DatabaseHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService implements CrashReporter {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ApiService instance = new ApiService();

    /** Ids of the projects in the offline cache, read from CACHE_GC when null. */
    public static Set<String> cachedIds;

    public static ApiService getInstance() {
        return instance;
    }

    /** Removes a project and its tests of this category from the offline cache. */
    public void deleteCache(String gcid, String jclb) {
        // Both tables are filtered by project id and category together, so rows of other
        // categories for the same project stay cached.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete("CACHE_GC", "GCID=? and JCLB=?", new String[]{gcid, jclb});
        db.delete("CACHE_SHIYAN", "GCID=? and JCLB=?", new String[]{gcid, jclb});
        // The set is only touched once it has been loaded, and the id is dropped from it whatever
        // the category, even though CACHE_GC rows of other categories for this project are kept.
        if (cachedIds != null) {
            cachedIds.remove(gcid);
        }
    }

    @Override
    public void report(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = null;
        String crashLog;
        // The stack trace is printed into a string buffer, and the writer is closed in finally;
        // upload only runs once the text is complete.
        try {
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // 获取崩溃日志内容
            crashLog = stringWriter.toString();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        this.upload(crashLog);
    }

    @Override
    public void upload(String crashLog) {
        // Form fields: czy is the logged-in account, or empty when no user is in session; nr is
        // the trace; version is the app version. Account and trace are URL-encoded because traces
        // hold spaces, newlines and other reserved characters.
        String data = "czy=" + Uri.encode(UserSession.getUser() != null ? UserSession.getUser().getUserAccount() : "") + "&nr=" + Uri.encode(crashLog) + "&version=" + AppApplication.getVersionName();
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), data);
        Request request = new Request.Builder()
                .url(HttpClient.baseUrl + "api/public/phone/logcollect")
                .post(body)
                .build();

        // Each upload builds its own client with 60-second connect and read timeouts instead of
        // going through HttpClient.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
        // enqueue returns at once, so the outcome never reaches the caller and a network failure
        // is only printed.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed in finally, so the connection is
                // released whether or not the server accepted the log.
                try {
                    if (response.isSuccessful()) {
                        // 上传成功
                        response.body().string();
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Success follows the reply's code: {"code":0,"msg":"ok"} gives a successful result with
     * message ok. Because optInt defaults to 0, a reply without a code field also counts as
     * successful.
     */
    public ApiResult checkDevice(String dwdm, String yqbh, String yqmac) {
        String data = "yqbh=" + yqbh + "&yqmac=" + yqmac + "&dwdm=" + dwdm;

        JSONObject json;
        String rsp;
        try {
            rsp = HttpClient.post(data, HttpClient.baseUrl + "api/public/device/check");
        } catch (ApiException e) {
            return ApiResult.failedResult(e.getMessage());
        }

        try {
            json = new JSONObject(rsp);
        } catch (JSONException e) {
            // A body that isn't a JSON object, such as an HTML error page, ends here with a fixed
            // message instead of the raw text.
            return ApiResult.failedResult("查询失败，可能是网络请求失败");
        }
        ApiResult ar = new ApiResult();
        ar.setSuccessful(json.optInt("code") == 0);
        ar.setMsg(json.optString("msg"));
        return ar;
    }

    /**
     * The result's data holds an AppConfig only when code is 0; otherwise just the code and
     * message are set.
     */
    public ApiResult queryConfig() {
        String data = "";

        String rsp;
        try {
            rsp = HttpClient.request(10, HttpClient.cookie, data, "api/common/cfg/query");
        } catch (ApiException e) {
            return ApiResult.failedResult(e.getMessage());
        }

        try {
            ApiResult ar = new ApiResult();
            JSONObject json = new JSONObject(rsp);
            ar.setErrorCode(json.optInt("code"));
            ar.setSuccessful(json.optInt("code") == 0);
            ar.setMsg(json.optString("msg"));
            if (ar.isSuccessful()) {
                AppConfig config = new AppConfig();
                // getJSONObject throws when data is missing or isn't an object, and the catch
                // below turns that into a failed result even though code was 0.
                JSONObject dataObj = json.getJSONObject("data");
                config.setAppDataAutoUpload(dataObj.optBoolean("appDataAutoUpload"));
                config.setShowDept(dataObj.optBoolean("showDept"));
                // assignShiyan keeps three states. A missing key or JSON null leaves it null,
                // because opt returns null and NULL.equals(null) is true. Any other value becomes
                // true or false.
                if (JSONObject.NULL.equals(dataObj.opt("assignShiyan"))) {
                    config.setAssignShiyan(null);
                } else {
                    config.setAssignShiyan(dataObj.optBoolean("assignShiyan"));
                }
                config.setShowWtbh(dataObj.optBoolean("showWtbh"));
                config.setAppMustPhoto(dataObj.optBoolean("appMustPhoto"));    // app上传时是否必须要有照片
                config.setAssignYujing(dataObj.optBoolean("assignYujing"));
                // optDouble yields NaN for a missing or non-numeric value, so either limit can
                // arrive as Float.NaN.
                config.setLookYujiangDown((float)dataObj.optDouble("lookYujiangDown"));
                config.setLookYujiangUp((float)dataObj.optDouble("lookYujiangUp"));
                ar.setData(config);
            }
            return ar;
        } catch (JSONException e) {
            return ApiResult.failedResult("查询失败，可能是网络请求失败");
        }
    }

    public ApiResult queryProjects(String jclb, Long deptId, String wtbh, String gcmc) {
        // A null filter is sent as an empty value; only gcmc and wtbh are URL-encoded.
        String data = "jclb=" + jclb + "&dept_id=" + (deptId == null ? "" : deptId) + "&gcmc=" + (gcmc == null ? "" : Uri.encode(gcmc)) + "&wtbh=" + (wtbh == null ? "" : Uri.encode(wtbh));

        List<Gongcheng> rspList = new ArrayList<>();
        String rsp;
        try {
            rsp = HttpClient.request(60, HttpClient.cookie, data, "api/common/gc/query");
        } catch (ApiException e) {
            return ApiResult.failedResult(e.getMessage());
        }

        try {
            JSONObject json = new JSONObject(rsp);
            ApiResult ar = new ApiResult();
            ar.setErrorCode(json.optInt("code"));
            ar.setSuccessful(json.optInt("code") == 0);
            ar.setMsg(json.optString("msg"));
            // data is read only when it is an array; without one the code and message are still
            // returned but data is left unset.
            JSONArray arr = json.optJSONArray("data");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    Gongcheng gc = new Gongcheng();
                    gc.setWtbh(obj.optString("wtbh"));
                    gc.setGcmc(obj.optString("gcmc"));
                    gc.setId(obj.optString("gcid"));
                    rspList.add(gc);
                }
                ar.setData(rspList);
            }
            return ar;
        } catch (JSONException e) {
            return ApiResult.failedResult("查询失败，可能是网络请求失败");
        }
    }

    /**
     * Each Shiyan is stamped with the gcid and jclb passed in, not with values from the reply.
     */
    public ApiResult queryTests(String gcid, String jclb) {
        String data = "gcid=" + gcid + "&jclb=" + jclb;

        List<Shiyan> rspList = new ArrayList<>();
        String rsp;
        try {
            rsp = HttpClient.request(60, HttpClient.cookie, data, "api/common/gc/shiyan");
        } catch (ApiException e) {
            return ApiResult.failedResult(e.getMessage());
        }

        try {
            JSONObject json = new JSONObject(rsp);
            ApiResult ar = new ApiResult();
            ar.setErrorCode(json.optInt("code"));
            ar.setSuccessful(json.optInt("code") == 0);
            ar.setMsg(json.optString("msg"));
            JSONArray arr = json.optJSONArray("data");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    Shiyan sy = new Shiyan();
                    sy.setSyid(obj.optString("syid"));
                    sy.setSybh(obj.optString("sybh"));
                    sy.setGcbw(obj.optString("gcbw"));
                    sy.setJcxm(obj.optString("jcxm"));
                    // jcbz is normalized to a whole Long by truncation: 12 stays 12, 12.7 becomes
                    // 12 and "3.9" becomes 3. JSON null, a missing key or unparsable text such as
                    // "abc" gives null.
                    Object tmpObj = obj.opt("jcbz");
                    Long tmpNum;
                    if (tmpObj instanceof Long) {
                        tmpNum = (Long) tmpObj;
                    } else if (tmpObj instanceof Number) {
                        tmpNum = ((Number) tmpObj).longValue();
                    } else if (tmpObj instanceof String) {
                        try {
                            tmpNum = (long) Double.parseDouble((String) tmpObj);
                        } catch (NumberFormatException e) {
                            tmpNum = null;
                        }
                    } else {
                        tmpNum = null;
                    }
                    sy.setJcbz(tmpNum);
                    sy.setJclb(jclb);
                    // isNull is true for both a missing key and JSON null, so jzrq and sjdj stay
                    // unset rather than becoming the text "null".
                    if (!obj.isNull("jzrq")) {
                        sy.setJzrq(obj.getString("jzrq"));
                    }
                    if (!obj.isNull("sjdj")) {
                        sy.setSjdj(obj.getString("sjdj"));
                    }
                    sy.setGcid(gcid);
                    rspList.add(sy);
                }
                ar.setData(rspList);
            }
            return ar;
        } catch (JSONException e) {
            return ApiResult.failedResult("查询失败，可能是网络请求失败");
        }
    }

    /**
     * A path with no file behind it returns success with no attachment id and sends nothing.
     */
    public ApiResult uploadFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return ApiResult.successResult();
        }

        String rsp;
        try {
            rsp = HttpClient.uploadFile(file, "api/common/file/upload");
        } catch (ApiException e) {
            return ApiResult.failedResult(e.getMessage());
        }

        try {
            JSONObject json = new JSONObject(rsp);
            // On code 0 the fjid from data is returned as the result's data; any other code
            // returns the server's msg.
            if (json.optInt("code") == 0) {
                JSONObject obj = json.optJSONObject("data");
                String fjid = obj.optString("fjid");
                return ApiResult.successResult(fjid);
            } else {
                return ApiResult.failedResult(json.optString("msg"));
            }
        } catch (JSONException e) {
            return ApiResult.failedResult("查询失败，可能是网络请求失败");
        }
    }
}
