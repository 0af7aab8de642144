package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.widget.UpdateDialogActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class XUpdateControllerTest {

    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A check as the about screen starts it; gives the message of the dialog it shows. */
    private String manualCheck() throws Exception {
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        XUpdateController manual = new XUpdateController(app);
        manual.context = about;
        manual.checking = true;
        manual.startUpdate();
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void silentCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        new XUpdateController(app).checkUpdate();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), prompt.getComponent().getClassName());

        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, prompt).setup().get();
        assertEquals("是否升级到1.1.0版本？", dialog.title.getText().toString());
        assertTrue("not forced: may be ignored", dialog.ignoreButton.isShown());
        dialog.updateButton.performClick();
        waitUntil(() -> shadowOf(dialog).peekNextStartedActivity() != null);
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, dialog.progressBar.getProgress());
        File apk = new File(app.getExternalCacheDir(), "xupdate/pms-1.1.0.apk");
        assertEquals(new String(Files.readAllBytes(new File(server.data, "pms-1.1.0.apk").toPath()), "UTF-8"),
                new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals("com.langrui.pms.provider", ((Uri) install.getData()).getAuthority());
    }

    @Test
    public void upToDateIsSilentUnlessAsked() throws Exception {
        server.setProperty("app.properties", "versionCode", "1");
        new XUpdateController(app).checkUpdate();
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestDialog());

        assertEquals("已是最新版本", manualCheck());
    }

    @Test
    public void manualCheckShowsTheFailure() throws Exception {
        server.server.stop();
        assertEquals("网络连接失败，无法检查更新", manualCheck());
    }
}
