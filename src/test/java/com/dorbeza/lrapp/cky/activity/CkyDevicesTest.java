/*
 * End-to-end tests of the crack-width module's screens, with a simulated BLE collector and a
 * camera that serves a drawn image. prepare() stores the paired collector's address and the
 * camera's Wi-Fi name, connects the shadow Wi-Fi to that SSID, and points the camera and LAN
 * search at a drawn crack. link() and connectWith() give the screen's GATT connection the
 * collector's services and pass its traffic through a CrackCollector. The tests cover calibration,
 * sampling with and without stored tables, pairing refused by the bind server, and the About
 * screen's counters and updates. Detection runs on real threads, so waitUntil polls for states
 * where a single idle() would not be enough.
 */
package com.dorbeza.lrapp.cky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.langrui.pms.R;
import com.velrevia.control.HiCamera;
import com.velrevia.tools.HiSearchSDK;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import app.cky.detect.BluetoothService;
import app.session.AppApplication;
import app.ixdatia.InterpolationUtil;
import collector.CrackCollector;
import dao.BusinessFactory;
import testsupport.TestServer;

/** The collector and the camera are the stand-ins of stubs/; the camera looks at a drawn crack. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CkyDevicesTest {

    /**
     * A fresh TestServer for each test; its data directory also supplies the firmware patch that
     * the About test compares against.
     */
    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        HiSearchSDK.lan.clear();
        HiCamera.scene = null;
    }

    /** The camera's Wi-Fi, the paired collector and a crack 12 px wide in what the camera sees. */
    static BluetoothDevice prepare() throws Exception {
        // The stored address matches the device returned at the end, so the screens connect to
        // that same shadow device.
        AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", "00:15:83:00:FF:01");
        AppApplication.putStringSetting("PM_SAVE_CKY_WIFI_NAME", "IPCAM-01");
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted, as WifiInfo reports it, around the stored IPCAM-01 name.
        shadowOf(info).setSSID("\"IPCAM-01\"");
        shadowOf(wifi).setConnectionInfo(info);
        // A 960 by 540 white picture with a full-height black band from x=474 to x=485, 12 px wide
        // and centred on x=480.
        BufferedImage picture = new BufferedImage(960, 540, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 960, 540);
        g.setColor(Color.BLACK);
        g.fillRect(474, 0, 12, 540);
        File scene = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crack.png");
        ImageIO.write(picture, "png", scene);
        HiCamera.scene = scene;
        // The name the camera search finds on the LAN.
        HiSearchSDK.lan.add("VLVCAM-000123");
        // the detection loop runs on a thread of its own, as on the phone
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Returns the shadow device for the stored address, on which the screens open their GATT
        // connection.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:FF:01");
    }

    /** The collector on the screen's BLE link: it answers the connection poll with its temperature. */
    static CrackCollector connect(BluetoothDevice device) throws Exception {
        return connectWith(device, c -> { });
    }

    /** As connect, with the collector set up before it answers the screen's first write. */
    static CrackCollector connectWith(BluetoothDevice device, java.util.function.Consumer<CrackCollector> setup) throws Exception {
        // link wires up the services first, so the latest GATT on the device is the connection the
        // screen opened.
        CrackCollector collector = link(device, setup);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        // Waits for the screen's first write before the collector answers it; the loop that sends
        // it runs on its own thread.
        waitUntil(() -> shadowOf(gatt).getLatestWrittenBytes() != null);
        collector.write(shadowOf(gatt).getLatestWrittenBytes());
        return collector;
    }

    /** A frame as the collector's notification carries it. */
    static void notify(BluetoothDevice device, byte[] frame) {
        // Puts a frame straight into the latest connection's callback without going through the
        // collector, so a frame with a wrong checksum can be sent.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    /** The collector on the link, answering nothing yet. */
    static CrackCollector link(BluetoothDevice device, java.util.function.Consumer<CrackCollector> setup) throws Exception {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        // Two services are offered for discovery: one holds the notifying characteristic the
        // screen listens on, the other the writable characteristic it sends to.
        BluetoothGattService notifyService = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyService.addCharacteristic(notify);
        BluetoothGattService writeService = new BluetoothGattService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"), 0);
        writeService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(notifyService);
        shadowOf(gatt).addDiscoverableService(writeService);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Whatever the collector sends arrives at the screen's GATT callback as a change of the
        // notify characteristic.
        CrackCollector collector = new CrackCollector(frame -> {
            notify.setValue(frame);
            callback.onCharacteristicChanged(gatt, notify);
        });
        // Defaults a test can override in setup, which runs before the connection is reported.
        collector.battery = 80;
        collector.temperature = 23;
        setup.accept(collector);
        // The connection is reported last, after the services are in place, so the screen can go
        // on to discover them.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        return collector;
    }

    @Test
    public void calibrationMeasuresALevelOnTheCameraPicture() throws Exception {
        BluetoothDevice device = prepare();

        // the menu's calibration asks for the service password, as written in the code
        CkyMainActivity main = Robolectric.buildActivity(CkyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 3, 3);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("123456");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A wrong password shows the error message and starts no activity.
        assertEquals(main.getString(R.string.cky_main_calibration_login_password_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.gridView.performItemClick(null, 3, 3);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("<CALIBRATION_PASSWORD>");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The calibration screen is built from the intent the menu started after the accepted
        // password.
        org.robolectric.android.controller.ActivityController<CkyBiaodingActivity> screen = Robolectric.buildActivity(CkyBiaodingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CkyBiaodingActivity calibration = screen.get();

        // 250 (00 FA): the low byte read unsigned
        connectWith(device, collector -> collector.temperature = 250);

        // Wi-Fi, OpenCV, the camera search and the live picture; the crack is found
        waitUntil(() -> calibration.state == 7 && calibration.points != null && calibration.points[0] == 1);
        assertEquals(Integer.valueOf(250), calibration.temperature);
        // The collector's default battery of 80 is what the status bar shows.
        assertEquals(80, StatusBarView.externalPercent);
        // a status frame with a wrong checksum is dropped, the same frame summed right is read
        notify(device, new byte[] {0x40, 0, 6, 0x66, 0, 10, 0, 30, 0x7F});
        // A dropped frame changes no state that could be waited for, so the test sleeps and idles
        // before checking the percentage is unchanged.
        Thread.sleep(300);
        idle();
        assertEquals(80, StatusBarView.externalPercent);
        // The last byte is the sum 6 + 0x66 + 10 + 30 = 148, cast to a byte; the zero bytes add
        // nothing.
        notify(device, new byte[] {0x40, 0, 6, 0x66, 0, 10, 0, 30, (byte) (6 + 0x66 + 10 + 30)});
        waitUntil(() -> StatusBarView.externalPercent == 10);
        // the phone's battery beside the collector's
        calibration.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 37).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(37, calibration.statusBarView.batteryPercent);
        // the bar holds its clock and battery texts (35 px, baseline at 40 px)
        android.graphics.Paint text = new android.graphics.Paint();
        text.setTextSize(35);
        // Text at a 40 px baseline needs the bar to be at least 40 px plus the 35 px paint's
        // descent tall.
        assertTrue(calibration.statusBarView.getHeight() >= 40 + text.descent());
        // The first ok moves the state from 7 to 8; the second saves the measure for the current
        // level, which leaves levelIndex at 2.
        calibration.ok(null);
        assertEquals(8, calibration.state);
        calibration.ok(null);
        // 12 px in a 960 px picture: 24 px of the 1920 px frame, shown 800 px wide at 470 px
        assertEquals(14.0, InterpolationUtil.yTable[1], 0.001);
        assertEquals(2, calibration.levelIndex);
        // the other levels; a result saved past the last one is refused with the finished notice
        while (calibration.levelIndex < InterpolationUtil.xTable.length) {
            calibration.ok(null);
            calibration.ok(null);
        }
        // Two more oks after the last level bring the finished notice instead of another save.
        calibration.ok(null);
        calibration.ok(null);
        idle();
        assertEquals("标定完成", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // 取消 stops the camera and the detection and closes the screen
        calibration.cancel(null);
        waitUntil(calibration::isFinishing);
        // The lifecycle is run through to destroy, and the BluetoothService singleton is dropped
        // so the next test creates its own.
        screen.pause().stop().destroy();
        BluetoothService.destroyInstance();
    }

    @Test
    public void samplingMeasuresAPointThroughTheCalibrationAndStoresIt() throws Exception {
        BluetoothDevice device = prepare();
        // as the calibration stored its tables: 14 px read 1.0 mm at 23 degrees
        AppApplication.putStringSetting("cky_bdjg", "0.0, 5.0, 10.0, 14.0, 20.0, 30.0, 40.0, 50.0, 60.0");
        AppApplication.putStringSetting("cky_bdyb", "0.0, 0.04, 0.6, 1.0, 2.0, 4.0, 6.0, 8.0, 10.0");
        // The raw pixel table repeats cky_bdjg, and cky_bdwd stores 23, the collector's default
        // temperature.
        AppApplication.putStringSetting("cky_bdjg_yuanshi", "0.0, 5.0, 10.0, 14.0, 20.0, 30.0, 40.0, 50.0, 60.0");
        AppApplication.putIntSetting("cky_bdwd", 23);
        // behind the collector's licence check (its signature): the picker hands over the project
        Gongcheng project = new Gongcheng();
        project.setId("gc1");
        project.setWtbh("WT2026-001");
        project.setGcmc("滨江花园3号楼");
        org.robolectric.android.controller.ActivityController<CkyCaiyangActivity> screen = Robolectric.buildActivity(CkyCaiyangActivity.class,
                new android.content.Intent().putExtra("gc", project)).setup();
        CkyCaiyangActivity sampling = screen.get();
        // The member name typed in the drawer is stored as the record's gjmc.
        sampling.navigationFragment.bridgeNameEdit.setText("L3");
        CrackCollector collector = connect(device);

        waitUntil(() -> sampling.state == 7 && sampling.scale > 0);
        // 14 px read 1.0 mm; the width measured across the crack's edges comes out a little wider
        assertEquals(1.0, sampling.scale, 0.05);
        // the collector's key measures, OK saves
        collector.hotKey();
        waitUntil(() -> sampling.state == 8);
        // a drag away from the scale's ends moves the result picture
        float x = Math.max(sampling.cropBounds[1], sampling.cropBounds[3]) + 300;
        float y = Math.max(sampling.cropBounds[2], sampling.cropBounds[4]) + 300;
        long t = android.os.SystemClock.uptimeMillis();
        sampling.resultImageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        sampling.resultImageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x + 40, y, 0));
        float[] moved = new float[9];
        sampling.resultImageView.getImageMatrix().getValues(moved);
        // A 40 px drag sets the image matrix's x translation to exactly 40.
        assertEquals(40, moved[android.graphics.Matrix.MTRANS_X], 0.001);
        // ok saves the result and takes the state from 8 back to 7.
        sampling.ok(null);
        assertEquals(7, sampling.state);
        // The stored record is looked up by the project's wtbh.
        CkyZenleviaObject stored = BusinessFactory.getInstance().getCkyZenlevia("WT2026-001").get(0);
        assertEquals("L3", stored.getGjmc());
        assertEquals(sampling.scale, stored.getCracks().get(0).getCedianList().get(0).getLfkd(), 0.001);
        // With a single point, the record's largest width equals that point's width.
        assertEquals(stored.getCracks().get(0).getCedianList().get(0).getLfkd(), stored.getZdkd(), 0.001);
        assertTrue(new File(stored.getCracks().get(0).getCedianList().get(0).getPicturePath()).length() > 0);
        // the drawer's project picker, for this module, fills the entrust number
        sampling.navigationFragment.getView().findViewById(R.id.cky_caiyang_button_querygc).performClick();
        android.content.Intent pick = shadowOf(sampling).getNextStartedActivityForResult().intent;
        // The drawer asks the picker for category cky.
        assertEquals("cky", pick.getStringExtra("jclb"));
        project.setWtbh("WT2026-002");
        com.dorbeza.lrapp.common.object.Shiyan test = new com.dorbeza.lrapp.common.object.Shiyan();
        test.setSybh("LK-002");
        shadowOf(sampling).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("gc", project).putExtra("sy", test));
        // The picked project's wtbh and the test's sybh fill the drawer's entrust and sim number
        // fields.
        assertEquals("WT2026-002", sampling.navigationFragment.entrustNumberEdit.getText().toString());
        assertEquals("LK-002", sampling.navigationFragment.simNumberEdit.getText().toString());
        // 返回 releases the camera and the link and closes the screen
        sampling.cancel(null);
        waitUntil(sampling::isFinishing);
        screen.pause().stop().destroy();
        BluetoothService.destroyInstance();
    }

    @Test
    public void samplingBeforeAnyCalibrationShowsTheLivePicture() throws Exception {
        BluetoothDevice device = prepare();
        Gongcheng project = new Gongcheng();
        project.setWtbh("WT2026-001");
        org.robolectric.android.controller.ActivityController<CkyCaiyangActivity> screen = Robolectric.buildActivity(CkyCaiyangActivity.class,
                new android.content.Intent().putExtra("gc", project)).setup();
        CkyCaiyangActivity sampling = screen.get();
        connect(device);
        // With no calibration tables stored, the screen still reaches state 7 and starts its
        // live-show task.
        waitUntil(() -> sampling.state == 7 && sampling.liveShowTask != null);
        sampling.cancel(null);
        waitUntil(sampling::isFinishing);
        screen.pause().stop().destroy();
        BluetoothService.destroyInstance();
    }

    @Test
    public void pairingReadsTheSerialAndTheBindServerRefuses() throws Exception {
        // The shadow package manager reports BLE support.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(
                android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        CkySettingActivity settings = Robolectric.buildActivity(CkySettingActivity.class).setup().get();
        // Clearing the device starts the picker for a result, which the test answers with the new
        // address.
        settings.settingFragment.onPreferenceClick(settings.settingFragment.clearDevicePreference);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:FF:02");
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("device_address", device.getAddress()));
        // the collector gives its serial; binding it to this phone is the licence, and refused
        CrackCollector collector = connectWith(device, c -> c.serial = "IPCAM-7788");
        // The refusal shows as a toast, and neither the signature nor the Wi-Fi name is stored.
        waitUntil(() -> "设备未注册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, AppApplication.getStringSetting("PM_SAVE_CKY_SIGN", null));
        assertEquals(null, AppApplication.getStringSetting("PM_SAVE_CKY_WIFI_NAME", null));
        BluetoothService.destroyInstance();
    }

    @Test
    public void aboutReadsTheCollectorsBootCountRunTimeAndFirmware() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        // the collector linked, as a measuring screen leaves it
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:FF:03");
        // The service is created and connected directly, with no screen involved, and linked
        // before any screen opens.
        BluetoothService.createInstance(true);
        BluetoothService.instance.connect(device, null);
        CrackCollector collector = link(device, c -> { });
        waitUntil(() -> BluetoothService.instance.getConnectionState() == 3);
        app.cky.detect.FrameReceiver.getInstance().start();
        // Values the collector reports once asked; they are set after linking and before the About
        // screen sends its queries.
        collector.bootCount = 42;
        collector.runSeconds = 7300;
        collector.model = "CKY-2019";
        collector.serial = "IPCAM-7788";
        collector.firmware = new int[] {1, 2, 7};

        CkySettingActivity settings = Robolectric.buildActivity(CkySettingActivity.class).setup().get();
        settings.settingFragment.onPreferenceClick(settings.settingFragment.aboutPreference);
        About_Landscape_Activity about = Robolectric.buildActivity(About_Landscape_Activity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The first GATT on the device, the one BluetoothService.connect opened.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The About screen sends two queries in turn; the byte at index 3 of each write is its
        // code, and the collector answers each one once it appears.
        for (byte code : new byte[] {0x5F, 0x46}) {
            waitUntil(() -> shadowOf(gatt).getLatestWrittenBytes()[3] == code);
            collector.write(shadowOf(gatt).getLatestWrittenBytes());
        }
        waitUntil(() -> about.firmWareVersion.getText().toString().endsWith("1.2.7"));
        assertEquals("开机次数：42", about.kjcs.getText().toString());
        // 7300 s of running, in whole hours
        assertEquals("运行时间：2小时", about.kjsj.getText().toString());

        // the app's update check: the server offers a newer version
        about.updateApp(null);
        // The update dialog is started on the application, so the test watches the application's
        // started activities, not the About screen's.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(com.xuexiang.xupdate.widget.UpdateDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the firmware update: the server offers 1.3.0 for this model, sent in 128-byte packets
        AppApplication.putStringSetting("PM_SAVE_CKY_BLUETOOTH_ADDR", device.getAddress());
        about.checkUpdate(null);
        // The patch the server offers, read from its data directory to compare with what the
        // collector assembles.
        byte[] patch = java.nio.file.Files.readAllBytes(new File(server.data, "update/cky/CKY-2019/patch_1.3.0").toPath());
        byte[] last = shadowOf(gatt).getLatestWrittenBytes();
        // Each new write is handed to the collector, which answers it; the loop ends on a
        // three-byte write with 0x17 at index 1.
        do {
            byte[] previous = last;
            // Compared by identity, so a new write counts even when its bytes equal the previous
            // one's.
            waitUntil(() -> shadowOf(gatt).getLatestWrittenBytes() != previous);
            last = shadowOf(gatt).getLatestWrittenBytes();
            collector.write(last);
        } while (!(last.length == 3 && last[1] == 0x17));
        // The collector's installed bytes must equal the patch byte for byte.
        org.junit.Assert.assertArrayEquals(patch, collector.installed.toByteArray());
        waitUntil(() -> "固件升级成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        BluetoothService.destroyInstance();
    }

    @Test
    public void aFirmwareUpdateWhoseConnectFailsSaysSo() throws Exception {
        BluetoothDevice device = prepare();
        // The singleton is dropped, so the update has to open a connection of its own.
        BluetoothService.destroyInstance();
        About_Landscape_Activity about = Robolectric.buildActivity(About_Landscape_Activity.class).setup().get();
        about.checkUpdate(null);
        idle();
        // The update's connection attempt is made to fail, and the screen then reports 连接设备失败 in a
        // dialog.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "连接设备失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        BluetoothService.destroyInstance();
    }
}
