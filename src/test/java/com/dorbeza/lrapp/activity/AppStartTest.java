package com.dorbeza.lrapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.Button;
import android.widget.TextView;

import com.dorbeza.lrapp.cky.activity.CkyMainActivity;
import com.dorbeza.lrapp.csy.activity.CsyMainActivity;
import com.dorbeza.lrapp.gjy.activity.GjyMainActivity;
import com.dorbeza.lrapp.hty.activity.HtyMainActivity;
import com.dorbeza.lrapp.lby.activity.LbyMainActivity;
import com.langrui.pms.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.AppApplication;
import app.session.UserSession;
import app.util.HttpClient;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public TestServer server = new TestServer();

    /** The screen of this type the activity opens (past the update prompt), built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] open = new Intent[1];
        waitUntil(() -> (open[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(open[0].getComponent().getClassName()));
        T screen = Robolectric.buildActivity(type, open[0]).setup().get();
        idle();
        return screen;
    }

    @Test
    public void startsSignsInAndOpensEveryModule() throws Exception {
        // a first start: nobody signed in; the user grants what the splash asks for
        UserSession.setCookie2(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppSplashActivity.PERMISSIONS);
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "databases/cky.db").exists());

        login.login(null);
        assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
        login.mEtLoginUsername.setText("admin");
        login.mEtLoginPwd.setText("wrong");
        login.login(null);
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login.mEtLoginPwd.setText("123456");
        login.rememberMe.setChecked(true);
        login.login(null);
        AppMainActivity main = next(login, AppMainActivity.class);
        assertEquals("admin", UserSession.getUser().getUserAccount());
        assertEquals("123456", AppApplication.getStringSetting("PM_PASSWORD", null));

        // the banners come from the server and are kept for the next start
        waitUntil(() -> main.headerView.banners.size() == 2);
        assertEquals("检测服务平台上线", main.headerView.titleView.getText().toString());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "main_banner_cache_201905132.json").exists());

        // the grid opens the modules; the unfinished ones say so
        Class<?>[] modules = {HtyMainActivity.class, LbyMainActivity.class, GjyMainActivity.class, null, CrackMainActivity.class,
                com.dorbeza.lrapp.wxcw.activity.MainActivity.class};
        for (int position = 0; position < modules.length; position++) {
            main.gridView.performItemClick(main.gridView.getAdapter().getView(position, null, main.gridView), position, position);
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (modules[position] == null) {
                assertEquals("该功能尚未实现，敬请期待", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(modules[position].getName(), opened.getComponent().getClassName());
            }
        }
        CrackMainActivity crack = Robolectric.buildActivity(CrackMainActivity.class).setup().get();
        crack.lfck(null);
        assertEquals(CkyMainActivity.class.getName(), shadowOf(crack).getNextStartedActivity().getComponent().getClassName());
        crack.lfcs(null);
        assertEquals(CsyMainActivity.class.getName(), shadowOf(crack).getNextStartedActivity().getComponent().getClassName());

        // a new start from the launcher, in a new process, stays signed in: the kept user's token
        // goes with the calls, the server's configuration applies and, with automatic upload on,
        // a crack-width structure saved before the restart is sent
        com.dorbeza.lrapp.cky.object.CkyZenleviaObject saved = com.dorbeza.lrapp.cky.activity.CkyRecordsTest.stored("WT-R1", "001", 0.2);
        server.setProperty("config.properties", "appDataAutoUpload", "true");
        UserSession.instance.user = null;
        java.lang.reflect.Field token = HttpClient.class.getDeclaredField("sessionToken");
        token.setAccessible(true);
        token.set(null, null);
        app.session.UploadThread running = app.session.UploadThread.getInstance();
        if (running.isAlive()) {
            running.interrupt();
            running.join();
        }
        AppSplashActivity again = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        next(again, AppMainActivity.class);
        assertTrue(AppApplication.isAutoUploadEnabled());
        waitUntil(() -> dao.BusinessFactory.getInstance().findById(saved.getId()).getFsbz() == 1);

        // logout: back to the login screen, and the next start asks again
        main.logout(null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        next(main, LoginActivity.class);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        UserSession.instance.user = null;
        assertEquals(null, UserSession.getCookie2());
    }

    @Test
    public void theSplashSignsOutOnAnUpgradeOrAnExpiredSessionAndLeavesWithoutPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppSplashActivity.PERMISSIONS);
        // signed in, and the server still knows the session: the main menu
        AppApplication.putIntSetting(AppApplication.VERSION_KEY, 1);
        session.UserPreferences.putUser(RuntimeEnvironment.getApplication(), UserSession.getUser()).commit();
        next(Robolectric.buildActivity(AppSplashActivity.class).setup().get(), AppMainActivity.class);
        // the server restarted: the configuration call answers 501 and the session is dropped
        server.server.stop();
        server.restart();
        UserSession.instance.user.setCookie("expired");
        session.UserPreferences.putUser(RuntimeEnvironment.getApplication(), UserSession.getUser()).commit();
        next(Robolectric.buildActivity(AppSplashActivity.class).setup().get(), LoginActivity.class);
        assertEquals(null, UserSession.getCookie2());
        // an upgraded app asks for a new sign-in
        server.signIn("admin", "123456");
        session.UserPreferences.putUser(RuntimeEnvironment.getApplication(), UserSession.getUser()).commit();
        AppApplication.putIntSetting(AppApplication.VERSION_KEY, 0);
        next(Robolectric.buildActivity(AppSplashActivity.class).setup().get(), LoginActivity.class);
        assertEquals(1, AppApplication.getIntSetting(AppApplication.VERSION_KEY, 0));

        // permissions refused: the splash says why and closes
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AppSplashActivity.PERMISSIONS);
        AppSplashActivity refused = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        int[] denied = new int[AppSplashActivity.PERMISSIONS.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        refused.onRequestPermissionsResult(1, AppSplashActivity.PERMISSIONS, denied);
        idle();
        assertEquals("APP运行权限不够，APP即将退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void theSplashLeftAndReturnedToOpensOneScreen() throws Exception {
        UserSession.setCookie2(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppSplashActivity.PERMISSIONS);
        org.robolectric.android.controller.ActivityController<AppSplashActivity> splash =
                Robolectric.buildActivity(AppSplashActivity.class).setup();
        // home, and back to the splash before it has finished
        splash.pause().stop().restart().start().resume();
        next(splash.get(), LoginActivity.class);
        Thread.sleep(1000);
        idle();
        for (Intent more; (more = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            assertTrue(more.toString(), !LoginActivity.class.getName().equals(more.getComponent().getClassName()));
        }
    }

    @Test
    public void signingInReachesTheMenuWithoutTheModelItems() throws Exception {
        new File(server.data, "model_items.json").delete();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtLoginUsername.setText("admin");
        login.mEtLoginPwd.setText("123456");
        login.login(null);
        next(login, AppMainActivity.class);
    }

    @Test
    public void settingsCheckTheServerAddressAndAboutShowsTheUser() throws Exception {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        AppSettingFragment fragment = (AppSettingFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        EditTextPreference ip = (EditTextPreference) fragment.ipPreference;
        assertEquals(false, fragment.onPreferenceChange(ip, "10.0.0.9:10010"));
        assertEquals("修改失败：服务器IP地址格式不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        String address = server.server.url();
        assertTrue(fragment.onPreferenceChange(ip, address));
        assertEquals(address, HttpClient.baseUrl);

        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        assertEquals("登录用户：管理员", ((Button) about.findViewById(R.id.about_login_user)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("版本"));
        // opened from the login screen's menu, signed out
        UserSession.setCookie2(null);
        about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        assertEquals("登录用户：未登录", ((Button) about.findViewById(R.id.about_login_user)).getText().toString());
    }

    @Test
    public void aCrashLogReachesTheServer() throws Exception {
        app.bluetooth.ApiService.getInstance().report(new IllegalStateException("相机打不开"));
        File log = new File(server.data, "crash.log");
        waitUntil(log::exists);
        String logged = new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(logged, logged.startsWith("admin\t") && logged.contains("相机打不开"));
    }

    @Test
    public void theWebPageLoadsItsUrlShowsItsTitleAndRevealsThePage() throws Exception {
        String url = server.server.url() + "pmshelpcenter/";
        com.dorbeza.lrapp.base.activity.WebActivity page = Robolectric.buildActivity(
                com.dorbeza.lrapp.base.activity.WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        org.robolectric.shadows.ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(page.webView, url, null);
        assertEquals(android.view.View.VISIBLE, page.progressBar.getVisibility());
        web.getWebChromeClient().onReceivedTitle(page.webView, "使用帮助");
        web.getWebChromeClient().onProgressChanged(page.webView, 70);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("使用帮助", page.getTitle().toString());
        assertEquals(android.view.View.VISIBLE, page.webView.getVisibility());
        web.getWebViewClient().onPageFinished(page.webView, url);
        assertEquals(android.view.View.INVISIBLE, page.progressBar.getVisibility());
    }
}
