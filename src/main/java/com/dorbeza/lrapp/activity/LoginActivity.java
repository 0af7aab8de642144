/*
 * Login screen that prefills any remembered credentials and checks the input and network state. It
 * then runs LoginTask off the main thread. The task posts the login form and builds a User from
 * the JSON reply. After that it loads the app config, then a list saved through QuxianRepository,
 * then model items that are cached as a setting. Last it stores the settings and the session with
 * retries, and on success the screen opens AppMainActivity and closes itself. The view fields are
 * filled by the matching ViewBinding class.
 */
package com.dorbeza.lrapp.activity;

import app.session.ActivityUtils;
import app.base.BaseActivity;
import app.shape.QuxianRepository;
import app.zenlevia.ZenleviaUploader;
import app.session.AppApplication;
import session.UserPreferences;
import app.session.UserSession;
import app.update.DialogHelper;
import app.update.XUpdateController;
import app.util.DateUtil;
import app.util.HttpClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.common.object.User;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.ApiService;


import app.error.ApiException;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_username)
    public EditText mEtLoginUsername;

    @BindView(R.id.login_pwd)
    public EditText mEtLoginPwd;

    @BindView(R.id.iv_login_pwd_del)
    public ImageView mIvLoginPwdDel;

    @BindView(R.id.iv_login_username_del)
    public ImageView mIvLoginUsernameDel;

    @BindView(R.id.ll_login_pwd)
    public LinearLayout mLlLoginPwd;

    @BindView(R.id.login_remember_me)
    public CheckBox rememberMe;
    public Dialog loadingDialog;

    /**
     * The next screen depends only on whether the session cookie is empty: an empty cookie goes to
     * login, anything else goes straight to the main screen.
     */
    public static void openLoginOrMain(Activity activity) {
        if (TextUtils.isEmpty(UserSession.getCookie2())) {
            ActivityUtils.start(activity, LoginActivity.class);
        } else {
            Integer[] imageIds = AppMainActivity.menuIcons;
            ActivityUtils.start(activity, AppMainActivity.class);
        }
    }

    public void about(MenuItem menuItem) {
        startActivity(new Intent(this, AppAboutActivity.class));
    }

    /**
     * Both fields are trimmed before the empty check, so input made only of spaces is rejected the
     * same way as blank input.
     */
    public void login(View view) {
        String loginName = mEtLoginUsername.getText().toString().trim();
        String password = mEtLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(loginName)) {
            showToast("请输入帐号和密码");
            return;
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo networkInfo;
        // The assignment inside the condition only runs when the manager exists. The network
        // counts as connected only when there is an active network, it reports isConnected, and
        // its state is CONNECTED.
        boolean connected = connectivityManager != null
                && (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
                && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        if (!connected) {
            showToast("无法连接网络，请检查您的网络设置");
            return;
        }
        new LoginTask(loginName, password).execute();
    }

    public void logout(MenuItem menuItem) {
    }

    public void setting(MenuItem menuItem) {
        startActivity(new Intent(this, AppSettingActivity.class));
    }

    /**
     * Maps each delete icon to the field it clears. A click from any other view is ignored.
     */
    public void clear(View view) {
        EditText editText;
        switch (view.getId()) {
            case R.id.iv_login_pwd_del:
                editText = mEtLoginPwd;
                break;
            case R.id.iv_login_username_del:
                editText = mEtLoginUsername;
                break;
            default:
                return;
        }
        editText.setText(null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_login_activity);
        // The delete icon shows only for text that is non-empty after trimming, so a username of
        // just "  " keeps it hidden.
        mEtLoginUsername.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                mIvLoginUsernameDel.setVisibility(editable.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        // Unlike the username watcher, this one tests the length without trimming, so spaces alone
        // count as input.
        mEtLoginPwd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                int i;
                ImageView imageView;
                if (editable.length() > 0) {
                    mLlLoginPwd.setBackgroundResource(R.drawable.bg_login_input_ok);
                    imageView = mIvLoginPwdDel;
                    i = View.VISIBLE;
                } else {
                    imageView = mIvLoginPwdDel;
                    i = View.INVISIBLE;
                }
                imageView.setVisibility(i);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // A password is only stored when "remember me" was checked at the last login. So a saved
        // password also means the box should start checked.
        String stringSetting = AppApplication.getStringSetting("PM_PASSWORD", "");
        String stringSetting2 = AppApplication.getStringSetting("PM_LOGIN_NAME", "");
        this.mEtLoginUsername.setText(stringSetting2);
        if (DateUtil.isNotEmpty(stringSetting)) {
            this.mEtLoginPwd.setText(stringSetting);
            this.rememberMe.setChecked(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.login_menu, menu);
        // Hides the menu item at index 2, so login_menu must define at least three items.
        menu.getItem(2).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An update check is started every time the screen becomes visible.
        new XUpdateController(getApplication()).checkUpdate();
    }

    /**
     * Runs with no arguments: the credentials come from the constructor, not from execute().
     */
    public class LoginTask extends AsyncTask<String, Object, ApiResult> {
        public String loginName;
        public String password;

        public LoginTask(String str, String str2) {
            this.loginName = str;
            this.password = str2;
        }

        @Override
        public void onPreExecute() {
            LoginActivity loginActivity = LoginActivity.this;
            // The dialog is kept in the activity field so onPostExecute can dismiss it.
            loadingDialog = DialogHelper.showWaitingDialogWithFlag(loginActivity, "正在登录...", false);
        }

        @Override
        public void onPostExecute(ApiResult apiResult) {
            DialogHelper.dismissDialog(loadingDialog);
            // On success the login screen is finished, so Back from the main screen does not
            // return to it.
            if (apiResult.isSuccessful()) {
                showToast("登录成功");
                Integer[] imageIds = AppMainActivity.menuIcons;
                startActivity(new Intent(LoginActivity.this, AppMainActivity.class));
                finish();
                return;
            }
            showToast(apiResult.getMsg());
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public ApiResult doInBackground(String... strArr) {
            ApiResult apiResult;
            ApiResult apiResult2;
            ApiService.getInstance();
            String body;
            try {
                // UTF-8 support is guaranteed on the platform, so the checked exception is only
                // wrapped and rethrown.
                body = "username=" + URLEncoder.encode(this.loginName, "UTF-8")
                        + "&password=" + URLEncoder.encode(this.password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            try {
                String response = HttpClient.request(60, HttpClient.POST, body, "api/public/login");
                String failMsg = "登录失败，可能是网络请求失败";
                try {
                    JSONObject object = new JSONObject(response);
                    apiResult2 = new ApiResult();
                    // optInt returns 0 when "code" is missing, so a reply without a code is also
                    // treated as success.
                    apiResult2.setSuccessful(object.optInt("code") == 0);
                    apiResult2.setMsg(object.optString("msg"));
                    if (apiResult2.isSuccessful()) {
                        User loginUser = new User();
                        // getJSONObject, getString and getLong throw when a field is missing. That
                        // lands in the JSONException handler and gives the generic failure
                        // message.
                        JSONObject data = object.getJSONObject("data");
                        loginUser.setUserAccount(data.getString("loginName"));
                        loginUser.setUserName(data.getString("userName"));
                        loginUser.setCustomId(data.getLong("deptId"));
                        loginUser.setUserId(data.getLong("userId"));
                        // gsbm is first taken from data. It is replaced by dept.jcjg.jcjgbh when
                        // both nested objects are present.
                        loginUser.setGsbm(data.optString("gsbm"));
                        JSONObject dept = data.optJSONObject("dept");
                        if (dept != null) {
                            JSONObject jcjg = dept.optJSONObject("jcjg");
                            if (jcjg != null) {
                                loginUser.setGsbm(jcjg.optString("jcjgbh"));
                            }
                        }
                        loginUser.setCookie(data.getJSONObject("params").optString("token"));
                        apiResult2.setData(loginUser);
                    }
                } catch (JSONException e) {
                    apiResult2 = ApiResult.failedResult(failMsg);
                }
            } catch (ApiException e) {
                apiResult2 = ApiResult.failedResult(e.getMessage());
            }
            // A failed login ends the task here, and nothing is saved.
            if (!apiResult2.isSuccessful()) {
                return apiResult2;
            }
            User user = (User) apiResult2.getData();
            apiResult = ApiService.getInstance().queryConfig();
            if (apiResult.isSuccessful()) {
                AppApplication.setAppConfig((AppConfig) apiResult.getData());
                apiResult = new ZenleviaUploader().queryQuxianList();
                if (apiResult.isSuccessful()) {
                    List list = (List) apiResult.getData();
                    QuxianRepository.getInstance().saveQuxianList(list);
                    ApiService.getInstance();
                    try {
                        // The model-item query's failure does not stop the login. Its data is
                        // cached under cache_key_model_4 only when the query succeeds.
                        String response = HttpClient.request(60, HttpClient.POST, "position=4", "api/common/modelItem/query");
                        apiResult = new ApiResult();
                        try {
                            JSONObject object = new JSONObject(response);
                            apiResult.setErrorCode(object.optInt("code"));
                            apiResult.setSuccessful(object.optInt("code") == 0);
                            apiResult.setMsg(object.optString("msg"));
                            if (apiResult.isSuccessful()) {
                                apiResult.setData(object.optString("data"));
                            }
                        } catch (JSONException e) {
                            apiResult = ApiResult.failedResult("查询失败，可能是网络请求失败");
                        }
                    } catch (ApiException e) {
                        apiResult = ApiResult.failedResult(e.getMessage());
                    }
                    if (apiResult.isSuccessful()) {
                        AppApplication.putStringSetting("cache_key_model_4", apiResult.getData().toString());
                    }
                    AppApplication.putStringSetting("PM_LOGIN_NAME", loginName);
                    // The long ids are narrowed to int, so values outside the int range wrap.
                    AppApplication.putIntSetting("PM_USERID",(int)user.getUserId());
                    AppApplication.putIntSetting("PM_CUSTOMID",(int)user.getCustomId());
                    String remember;
                    // When the box is unchecked, null is stored, which clears any remembered
                    // password for the next onCreate.
                    if (rememberMe.isChecked()) {
                        remember = password;
                    } else {
                        remember = null;
                    }
                    AppApplication.putStringSetting("PM_PASSWORD", remember);
                    String cookie = user.getCookie();
                    boolean isSaved = false;
                    // The session is persisted only for a cookie of six or more characters.
                    // Otherwise isSaved stays false and setting_dwdm is not written, yet the login
                    // result is still returned as successful.
                    if (!TextUtils.isEmpty(cookie) && cookie.length() >= 6) {
                      user.setCookie(cookie);
                    // Trace of the loop: the commit is tried, then i takes the old count. The loop
                    // stops once i reaches 0, which allows up to 11 commits with a 100 ms sleep
                    // between them.
                    int retry = 10;
                    // persist the session, retrying while the commit fails
                    while (true) {
                        if (TextUtils.isEmpty(user.getCookie())) {
                            User su = UserSession.instance.user;
                            if (su != user) {
                                user.setCookie(su.getCookie());
                            }
                        }
                        // The in-memory session user is replaced before the commit, so it holds
                        // the new user even when every commit fails.
                        UserSession userSession = UserSession.instance;
                        userSession.user = user;
                        isSaved = UserPreferences.putUser(userSession.app, user)
                                .commit();
                        if (isSaved) break;
                        int i = retry;
                        retry--;
                        if (i <= 0) break;
                        SystemClock.sleep(100);
                    }
                }
                // apply writes the preference asynchronously. It is done only after the session
                // commit succeeded.
                if (isSaved) {
                    PreferenceManager.getDefaultSharedPreferences(LoginActivity.this)
                            .edit().putString("setting_dwdm", user.getGsbm()).apply();
                }
                    // Returns the login result, which carries the User, so onPostExecute treats
                    // the whole chain as a success.
                    return apiResult2;
                }
            }
            // Reached only when the config or list query failed, and it returns that failure.
            return apiResult;
        }
    }
}
