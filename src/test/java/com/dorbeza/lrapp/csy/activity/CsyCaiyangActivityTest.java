/*
 * Robolectric tests of the csy sampling screen, which talks through a Robolectric Bluetooth socket
 * to a CrackDepthTester while the TestServer rule answers network calls. openSampling drives the
 * path every test starts from: main menu, a device picked by activity result, the registration
 * dialog, then connectBehindTheCheck. After that the tester starts on the socket's streams, and
 * the screen is awaited in CSYCAIYANG. Each report call passes a letter, a spacing, a reading, a
 * status code and a last value that the screen takes as depth or sound speed. The tests wait on
 * sampling.status moving among CSYCAIYANG, CSYCAIYANGCDJS and RESET, then read results back from
 * ApiService or the screen's crack and csyZenlevia objects.
 */
package com.dorbeza.lrapp.csy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.csy.object.CSYSTATUS;
import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import app.bluetooth.SerialBluetoothManager;
import app.format.ApiService;
import tester.CrackDepthTester;
import testsupport.TestServer;

/** The tester is the stand-in of stubs/, behind Robolectric's Bluetooth sockets. */
@RunWith(RobolectricTestRunner.class)
public class CsyCaiyangActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Clicks a button on the most recent dialog and idles the main looper, so the click's effects
     * have run before the caller checks state.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** From the module's menu, connected behind the registration check to the tester stand-in. */
    static CrackDepthTester openSampling(CsyCaiyangActivity[] screen) throws Exception {
        // Bluetooth must be enabled on the shadow adapter first. Grid position 0 starts the
        // sampling screen, which at once requests a device by startActivityForResult; that request
        // is answered here with the device's address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CsyMainActivity main = Robolectric.buildActivity(CsyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 0, 0);
        CsyCaiyangActivity sampling = Robolectric.buildActivity(CsyCaiyangActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen[0] = sampling;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:DD:05");
        // a print from the rebar or slab-thickness records left the shared link as it made it
        SerialBluetoothManager.create2(false);
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", device.getAddress()));
        // the licence check: the server registers no instrument
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("测深仪"));
        // The dialog found by the wait must also say the instrument is not registered.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未注册"));

        // behind the check: the same link, the screen handed its handler once the link is up
        TestServer.connectBehindTheCheck(SerialBluetoothManager.instance, sampling.handler, device);
        // the tester is on the line before the screen hears of the link (no looper idling here)
        ShadowBluetoothSocket socket = shadowOf(SerialBluetoothManager.instance.connection.socket);
        // The tester reads what the app writes from the output sink and feeds replies through the
        // input feeder. It starts with a sound speed of 4000, which the first test sees as
        // 4000m/s.
        CrackDepthTester tester = new CrackDepthTester(socket.getOutputStreamSink(), socket.getInputStreamFeeder(), 4000);
        tester.start();
        // The method returns only once the screen is in CSYCAIYANG. screen[0] is filled earlier,
        // because the return value is the tester.
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANG);
        return tester;
    }

    @Test
    public void measuresACrackPointAndSavesTheMember() throws Exception {
        CsyCaiyangActivity[] screen = new CsyCaiyangActivity[1];
        CrackDepthTester tester = openSampling(screen);
        CsyCaiyangActivity sampling = screen[0];
        assertEquals("4000m/s", sampling.ssText.getText().toString());

        // an entrust number is needed: the drawer's project picker
        sampling.ok(null);
        idle();
        assertEquals("请输入委托编号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The query button in the drawer starts the project picker for a result.
        sampling.navigationFragment.getView().findViewById(com.langrui.pms.R.id.csy_caiyang_button_querygc).performClick();
        // the first project's crack-depth test
        Intent pick = shadowOf(sampling).getNextStartedActivityForResult().intent;
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, pick).setup().get();
        // The picker first lists projects; clicking position 0 reloads it with three entries, and
        // position 1 is picked. Its result fills wtbh WT2026-001 and the sybh field LF-001.
        waitUntil(() -> picker.listView.getCount() > 0);
        picker.listView.performItemClick(null, 0, 0);
        waitUntil(() -> picker.listView.getCount() == 3);
        picker.listView.performItemClick(null, 1, 0);
        shadowOf(sampling).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("WT2026-001", sampling.navigationFragment.getWtbh());
        assertEquals("LF-001", sampling.navigationFragment.sybhEdit.getText().toString());

        sampling.ok(null);
        // tester.started turns true once the screen has asked for a measurement, so the reports
        // are not sent too early.
        waitUntil(() -> tester.started);
        // Each row holds a spacing from 50 to 200, a reading, status 0 and a depth. The depths 61,
        // 63, 62 and 62 give the point an lfsd of 62. The first reading, 312, is stored as ssz[0]
        // 31.2, one tenth of it.
        int[][] spacings = {{50, 312, 0, 61}, {100, 498, 0, 63}, {150, 702, 0, 62}, {200, 915, 0, 62}};
        for (int[] s : spacings) {
            tester.report('b', s[0], s[1], s[2], s[3]);
        }
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANGCDJS);
        CedianObject point = sampling.crack.getCedianList().get(0);
        assertEquals(Integer.valueOf(62), point.getLfsd());
        assertEquals(Double.valueOf(31.2), point.getSsz()[0]);

        // a photo, then the end of the member with its statistics
        sampling.paizhao(null);
        // The photo result carries an image path and a remark, and the path later appears as the
        // member's first photo.
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("imgname", "/sdcard/c1.jpg").putExtra("remark", "梁底"));
        // stop asks two questions in turn, and confirming both saves the member. queryComponents
        // then returns it with gjbh 001, zdsd 62, one crack, and jslfsd[3] equal to the fourth
        // depth, 62.
        sampling.stop(null);
        answer(DialogInterface.BUTTON_POSITIVE); // 是
        answer(DialogInterface.BUTTON_POSITIVE); // 保存
        List<CsyZenleviaObject> saved = ApiService.getInstance().queryComponents("WT2026-001");
        assertEquals(1, saved.size());
        CsyZenleviaObject member = saved.get(0);
        assertEquals("001", member.getGjbh());
        assertEquals(Integer.valueOf(62), member.getZdsd());
        assertEquals(1, member.getCracks().size());
        assertEquals(Integer.valueOf(62), member.getCracks().get(0).getCedianList().get(0).getJslfsd()[3]);
        assertEquals("/sdcard/c1.jpg", member.getPhotoList().get(0).getPath());
    }

    @Test
    public void theSoundSpeedTestFillsTheDrawerAndASpacingIsRemeasured() throws Exception {
        CsyCaiyangActivity[] screen = new CsyCaiyangActivity[1];
        CrackDepthTester tester = openSampling(screen);
        CsyCaiyangActivity sampling = screen[0];
        // clss opens the sound-speed activity for a result. That activity is built from the intent
        // and sampled on its own.
        sampling.clss(null);
        Intent open = shadowOf(sampling).getNextStartedActivityForResult().intent;
        CsySszActivity speed = Robolectric.buildActivity(CsySszActivity.class, open).setup().get();
        waitUntil(() -> speed.status == CSYSTATUS.CSYCAIYANG);
        speed.caiyang(null);
        waitUntil(() -> tester.started);
        // An 'a' report at spacing 50 with speed 4000 fills the ssz50 field.
        tester.report('a', 50, 125, 0, 4000);
        waitUntil(() -> !speed.ssz50.getText().toString().isEmpty());
        // cc makes the tester record a remeasure of spacing 50. All four spacings then report a
        // reading of spacing*25/10 and a speed of 3950; spacing 150, for example, gives 375.
        speed.cc(null);
        waitUntil(() -> tester.remeasured == 50);
        for (int spacing : new int[] {50, 100, 150, 200}) {
            tester.report('a', spacing, spacing * 25 / 10, 0, 3950);
        }
        waitUntil(() -> speed.status == CSYSTATUS.CSYCAIYANGCDJS);
        // A second caiyang in CSYCAIYANGCDJS sets a result, which is handed back to the sampling
        // screen.
        speed.caiyang(null);
        shadowOf(sampling).receiveResult(open, shadowOf(speed).getResultCode(), shadowOf(speed).getResultIntent());
        // the screen asks the tester for its speed again: it holds the one it measured
        idle();
        // The drawer's field and the label both show the remeasured 3950.
        assertEquals("3950", sampling.navigationFragment.sfEdit.getText().toString());
        assertEquals("3950m/s", sampling.ssText.getText().toString());
    }

    @Test
    public void theDrawerClampsAndSendsTheSoundSpeedAndPointsAndCracksAreNumbered() throws Exception {
        CsyCaiyangActivity[] screen = new CsyCaiyangActivity[1];
        CrackDepthTester tester = openSampling(screen);
        CsyCaiyangActivity sampling = screen[0];
        // Typing 9000 and then losing focus shows the 8000 upper-limit toast. With 3800 and a wtbh
        // typed, closing the drawer sends the speed, and the tester then reports soundSpeed 3800.
        sampling.navigationFragment.sfEdit.setText("9000");
        sampling.navigationFragment.onFocusChange(sampling.navigationFragment.sfEdit, false);
        idle();
        assertEquals("声速值不能高于8000", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        sampling.navigationFragment.sfEdit.setText("3800");
        sampling.navigationFragment.wtbhEdit.setText("WT2026-003");
        sampling.onDrawerClosed(null);
        waitUntil(() -> tester.soundSpeed == 3800);

        // a point, the next point, then a new crack
        sampling.ok(null);
        waitUntil(() -> tester.started);
        for (int spacing : new int[] {50, 100, 150, 200}) {
            // Clean reports: the reading is three times the spacing, status 0, depth 55.
            tester.report('b', spacing, spacing * 3, 0, 55);
        }
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANGCDJS);
        // ok in CSYCAIYANGCDJS accepts the point and returns to CSYCAIYANG, with the point number
        // advanced to 002.
        sampling.ok(null);
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANG);
        assertEquals("002", sampling.cdhText.getText().toString());
        // Status 0xFFFE moves the screen to RESET with the cannot-compute dialog. After
        // confirming, the point is measured again with depth 57.
        tester.report('b', 200, 600, 0xFFFE, 0);
        waitUntil(() -> sampling.status == CSYSTATUS.RESET);
        assertEquals("无法计算,请重测", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANG);
        sampling.ok(null);
        for (int spacing : new int[] {50, 100, 150, 200}) {
            tester.report('b', spacing, spacing * 3, 0, 57);
        }
        // Once the crack holds two points, newCrack adds it to csyZenlevia, whose crack count
        // becomes 1, and the crack number shows 002.
        waitUntil(() -> sampling.crack.getCds() == 2);
        sampling.newCrack(null);
        idle();
        assertEquals(1, sampling.csyZenlevia.getCrackCount());
        assertEquals("002", sampling.lfhText.getText().toString());
    }

    /**
     * Measures one point with four clean reports at the given depth and waits for CSYCAIYANGCDJS.
     * The screen must already be in CSYCAIYANG.
     */
    private static void point(CsyCaiyangActivity sampling, CrackDepthTester tester, int depth) throws Exception {
        sampling.ok(null);
        for (int spacing : new int[] {50, 100, 150, 200}) {
            tester.report('b', spacing, spacing * 3, 0, depth);
        }
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANGCDJS);
    }

    @Test
    public void statusCodesOfTheReportsAndTheMembersDepthsOverCracks() throws Exception {
        CsyCaiyangActivity[] screen = new CsyCaiyangActivity[1];
        CrackDepthTester tester = openSampling(screen);
        CsyCaiyangActivity sampling = screen[0];
        sampling.navigationFragment.wtbhEdit.setText("WT2026-003");
        sampling.ok(null);
        waitUntil(() -> tester.started);
        // Status 0xFFFF shows the sampling-error dialog but leaves the status at CSYCAIYANG.
        tester.report('b', 50, 150, 0xFFFF, 0);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "采样错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(CSYSTATUS.CSYCAIYANG, sampling.status);
        // Status 0xFFFD moves the screen to RESET with the large-deviation dialog that asks for a
        // remeasure.
        tester.report('b', 200, 600, 0xFFFD, 71);
        waitUntil(() -> sampling.status == CSYSTATUS.RESET);
        assertEquals("偏差较大，请重测", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANG);
        sampling.ok(null);
        // Status 0xFFFC keeps the reading with a toast, and this single report finishes the point
        // with depth 70.
        tester.report('b', 200, 600, 0xFFFC, 70);
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANGCDJS);
        assertEquals("偏差较大，不重测", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(70), sampling.crack.getCedianList().get(0).getLfsd());

        // crack 1: 70 and 50; crack 2: 91
        sampling.ok(null);
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANG);
        point(sampling, tester, 50);
        sampling.newCrack(null);
        waitUntil(() -> sampling.status == CSYSTATUS.CSYCAIYANG);
        point(sampling, tester, 91);
        sampling.stop(null);
        answer(DialogInterface.BUTTON_POSITIVE);
        // For crack 1 the maximum is 70 and the mean is (70+50)/2 = 60. For the member the maximum
        // is 91 across both cracks, and pjsd 70 matches the mean of all three points, 211/3 ≈
        // 70.3, as an integer.
        assertEquals(Integer.valueOf(70), sampling.csyZenlevia.getCracks().get(0).getZdsd());
        assertEquals(Integer.valueOf(60), sampling.csyZenlevia.getCracks().get(0).getPjsd());
        assertEquals(Integer.valueOf(91), sampling.csyZenlevia.getZdsd());
        assertEquals(Integer.valueOf(70), sampling.csyZenlevia.getPjsd());
        assertEquals(Integer.valueOf(2), sampling.csyZenlevia.getLfs());
    }
}
