/*
 * Lets the user create a Gongcheng on the server from the gcmc, wtbh and gcdz fields. When the
 * page is created, WtbhQueryTask fetches a wtbh from api/common/gc/wtbhQuery and fills that field
 * in. add checks the three fields, then runs AddGongchengTask, which posts them as JSON to
 * api/common/gc/add and closes the page on success. Both tasks show a loading dialog in
 * onPreExecute, dismiss it in onPostExecute, and treat a response code of 0 as success.
 */
package com.dorbeza.lrapp.base.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.Gongcheng;

import app.bluetooth.ApiService;
import app.base.BaseActivity;
import app.update.DialogHelper;
import app.error.ApiException;
import app.format.OssRetryHelper;
import app.bluetooth.CrashReporter;
import app.session.AppApplication;
import app.util.DateUtil;
import app.util.HttpClient;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GongchengAddActivity extends BaseActivity implements GcCacheQueryTask.ResultListener {
    @BindView(R.id.common_gc_add_gcmc)
    public EditText gcmc;
    @BindView(R.id.common_gc_add_wtbh)
    public EditText wtbh;
    @BindView(R.id.common_gc_add_gcdz)
    public EditText gcdz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_gc_add);
        // The wtbh is fetched once per creation; the user may still edit it before adding.
        WtbhQueryTask task = new WtbhQueryTask();
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also clears the fetched wtbh, and does not fetch it again.
     */
    public void clear(View view) {
        gcmc.setText("");
        wtbh.setText("");
        gcdz.setText("");
    }

    /**
     * Only shows a toast for an empty result; nothing on this page lists Gongcheng.
     */
    @Override
    public void onDataLoaded(List<Gongcheng> gongchengs) {
        if (gongchengs == null || gongchengs.isEmpty()) {
            AppApplication.showToast("未查询到符合条件的数据");
        }
    }

    /**
     * Checks gcmc, wtbh and gcdz in that order and stops at the first blank one, so only one alert
     * shows.
     */
    public void add(View view) {
        String gcmcStr = gcmc.getText().toString();
        if (DateUtil.isBlank(gcmcStr)) {
            DialogHelper.showAlertMessage(this, "工程名称不能为空");
            return;
        }
        String wtbhStr = wtbh.getText().toString();
        if (DateUtil.isBlank(wtbhStr)) {
            DialogHelper.showAlertMessage(this, "委托编号不能为空");
            return;
        }
        String gcdzStr = gcdz.getText().toString();
        if (DateUtil.isBlank(gcdzStr)) {
            DialogHelper.showAlertMessage(this, "工程地址不能为空");
            return;
        }

        AddGongchengTask task = new AddGongchengTask();
        // The order (wtbh, gcmc, gcdz) must match the indexes that AddGongchengTask reads.
        task.execute(wtbhStr, gcmcStr, gcdzStr);
    }

    /**
     * 获取委托编号的异步任务
     */
    public class WtbhQueryTask extends AsyncTask<String, Object, ApiResult> {
        public Dialog progressDialog = null;

        @Override
        public ApiResult doInBackground(String... params) {
            // Throws if no ApiService instance exists; the request itself goes straight through
            // HttpClient.
            Objects.requireNonNull(ApiService.getInstance());
            String response;
            String msg;
            try {
                response = HttpClient.request(60, HttpClient.GET, "", "api/common/gc/wtbhQuery");
                // Set only after the request returns, so a reply that fails JSON parsing reports a
                // network failure.
                msg = "查询失败，可能是网络请求失败";
            } catch (ApiException e) {
                // The exception's message becomes the failed result's message.
                msg = e.getMessage();
                return ApiResult.failedResult(msg);
            }
            try {
                JSONObject json = new JSONObject(response);
                ApiResult result = new ApiResult();
                result.setErrorCode(json.optInt("code"));
                // optInt gives 0 for a missing "code", so such a reply counts as success.
                result.setSuccessful(json.optInt("code") == 0);
                result.setMsg(json.optString("msg"));
                // optString gives an empty string when "wtbh" is absent, so the field would be
                // cleared.
                result.setData(json.optString("wtbh"));
                return result;
            } catch (JSONException e) {
                return ApiResult.failedResult(msg);
            }
        }

        @Override
        public void onPostExecute(ApiResult result) {
            super.onPostExecute(result);
            DialogHelper.dismissDialog(progressDialog);
            if (result.isSuccessful()) {
                String data = (String) result.getData();
                // Overwrites whatever the user has typed in the wtbh field.
                wtbh.setText(data);
            } else {
                String msg = OssRetryHelper.newBuilder("获取委托编号出错：").append(result.getMsg()).toString();
                AppApplication.showToast(msg);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogHelper.showLoadingDialog(GongchengAddActivity.this);
        }
    }

    /**
     * 新增工程的异步任务
     */
    public class AddGongchengTask extends AsyncTask<String, Object, ApiResult> {
        public Dialog progressDialog = null;

        @Override
        public ApiResult doInBackground(String... params) {
            CrashReporter apiService = ApiService.getInstance();
            // Indexes follow the order that add passes: wtbh, gcmc, gcdz.
            String wtbhStr = params[0];
            String gcmcStr = params[1];
            String gcdzStr = params[2];
            Objects.requireNonNull(apiService);
            JSONObject request = new JSONObject();
            // Describes a failure to build the JSON body, and is replaced once the request has
            // been sent.
            String msg = "构件请求参数出错。";
            try {
                request.put("gcmc", gcmcStr);
                request.put("wtbh", wtbhStr);
                request.put("gcdz", gcdzStr);
            } catch (JSONException e) {
                return ApiResult.failedResult(msg);
            }
            String response;
            try {
                response = HttpClient.request(60, HttpClient.POST, request.toString(), "api/common/gc/add");
                // From here on, a reply that cannot be parsed reports a network failure instead.
                msg = "查询失败，可能是网络请求失败";
            } catch (ApiException e) {
                msg = e.getMessage();
                return ApiResult.failedResult(msg);
            }
            try {
                JSONObject json = new JSONObject(response);
                ApiResult result = new ApiResult();
                result.setErrorCode(json.optInt("code"));
                result.setSuccessful(json.optInt("code") == 0);
                result.setMsg(json.optString("msg"));
                result.setData(json.optString("gcid"));
                return result;
            } catch (JSONException e) {
                return ApiResult.failedResult(msg);
            }
        }

        @Override
        public void onPostExecute(ApiResult result) {
            super.onPostExecute(result);
            DialogHelper.dismissDialog(progressDialog);
            // After finish, GongchengActivity's onStart runs a new search, so the new Gongcheng
            // shows there.
            if (result.isSuccessful()) {
                //新增工程成功，直接关闭当前页面
                GongchengAddActivity.this.finish();
            } else {
                // The server's msg is appended after the prefix, and the page stays open for
                // another try.
                String msg = OssRetryHelper.newBuilder("新建工程出错：").append(result.getMsg()).toString();
                AppApplication.showToast(msg);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogHelper.showLoadingDialog(GongchengAddActivity.this);
        }
    }
}
