/*
 * Drives the sampling screens of this module end to end under Robolectric. Most tests reach
 * sampling through the module menu and the project picker, bind the BLE service, answer the device
 * picker with an address, and connect Robolectric's GATT shadow to a ThicknessGauge object that
 * reads the app's writes and answers through characteristic-change callbacks. A session runs in a
 * fixed order: open the screen, enter the design thickness, start sampling, get past the licence
 * dialog by posting message 3, then feed readings through point or measure. The results are
 * checked on the screens, in DataManager's stored records, in the TestServer's upload file and on
 * the linked ticket printer.
 */
package com.dorbeza.lrapp.lby.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.common.ble.BleService;
import com.dorbeza.lrapp.lby.object.LbyCeDianObject;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;
import com.langrui.pms.R;

import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.format.DataManager;
import gauge.ThicknessGauge;
import testsupport.TestServer;

/** The gauge is the stand-in of stubs/, behind Robolectric's GATT shadow. */
@RunWith(RobolectricTestRunner.class)
public class LbyCaiyangActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own TestServer rule;
     * later assertions read files from its data directory.
     */
    @Rule
    public TestServer server = new TestServer();

    /** From the module's menu: the project picker, then project gc2 and its slab test. */
    static LbyCaiyangActivity openSampling() {
        // The service is built and its binder is registered for its component before any screen
        // starts, so the screens' bindService calls receive this instance.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
        LbyMainActivity menu = Robolectric.buildActivity(LbyMainActivity.class).setup().get();
        // Grid item 0 of the module menu starts the project picker, and the picker is then built
        // from that started intent.
        menu.gridView.performItemClick(null, 0, 0);
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Each idle lets the work started by the step before it finish, such as the picker's list
        // loading, before the next item is clicked.
        idle();
        picker.listView.performItemClick(null, 1, 1);
        idle();
        picker.listView.performItemClick(null, 2, 2);
        idle();
        LbyCaiyangActivity sampling = Robolectric.buildActivity(LbyCaiyangActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // The last idle lets the sampling screen finish setting up; the first test reads the
        // entrust number straight after this returns.
        idle();
        return sampling;
    }

    /**
     * Clicks a button on the newest alert dialog and then runs pending work, so the next dialog or
     * toast already exists when it is read.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The gauge's BLE serial port, with the gauge stand-in on it. */
    static class Link {
        /**
         * connect fills all three fields: the GATT connection the app opened, the serial
         * characteristic on it, and the gauge that answers over it.
         */
        BluetoothGatt gatt;
        BluetoothGattCharacteristic port;
        ThicknessGauge gauge;

        /** Hands the gauge the next command the app writes, once it is the expected one. */
        void forward(byte[] command) throws InterruptedException {
            // The gauge is handed bytes only once the app's latest write equals the expected
            // command, so an earlier write still in place never reaches it.
            waitUntil(() -> java.util.Arrays.equals(command, shadowOf(gatt).getLatestWrittenBytes()));
            gauge.write(shadowOf(gatt).getLatestWrittenBytes());
        }
    }

    /** Picks the device on the screen's picker and connects. */
    static Link connect(Activity screen, String address) throws Exception {
        // The adapter is enabled and the device is marked as LE before the picker result arrives,
        // because that result starts the connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // The screen's pending activity-for-result is answered with the address under
        // device_address, and the screen then opens a GATT connection to that device.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", address));
        Link link = new Link();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest GATT on the device is taken as the one this result opened.
        link.gatt = gatts.get(gatts.size() - 1);
        // The serial service and its write-and-notify characteristic are made discoverable before
        // the connection change, so service discovery after connecting can find them.
        BluetoothGattService serial = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        link.port = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addCharacteristic(link.port);
        shadowOf(link.gatt).addDiscoverableService(serial);
        // The connected state is simulated, and idle lets the app's GATT callbacks run before the
        // callback object is read.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        idle();
        // Gauge frames reach the app the way a notification would: the value is set on the
        // characteristic, and the app's own GATT callback is called with it.
        BluetoothGattCallback callback = shadowOf(link.gatt).getGattCallback();
        // 520 and 480 are the gauge's two initial values; the last test reads them back in the
        // initial-values fields.
        link.gauge = new ThicknessGauge(frame -> {
            link.port.setValue(frame);
            callback.onCharacteristicChanged(link.gatt, link.port);
        }, 520, 480);
        return link;
    }

    /** Sampling behind the registration check: the screen is handed the "ready" message itself. */
    static Link startSampling(LbyCaiyangActivity sampling) throws Exception {
        // The adapter is enabled before caiyang, which starts the device picker that connect
        // answers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        sampling.caiyang(null);
        Link link = connect(sampling, "00:15:83:00:CC:03");
        // the licence check: the server registers no instrument
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未注册"));
        // bluetoothDevice is set to the connected address before message 3 is posted, and idle
        // then runs the handler.
        sampling.bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:CC:03");
        sampling.handler.obtainMessage(3).sendToTarget();
        idle();
        // The app's command must reach the gauge before any reading is measured.
        link.forward(new byte[] {0x40, 0x32, 0x53, (byte) 0x85});
        return link;
    }

    /**
     * Takes one reading and saves it. Waiting for both the shown thickness and an enabled save
     * button keeps save from running before the reading arrives.
     */
    private static void point(LbyCaiyangActivity sampling, Link link, int mm) throws Exception {
        link.gauge.measure(mm, 3);
        waitUntil(() -> sampling.currentHd == mm && sampling.bcButton.isEnabled());
        sampling.save(null);
    }

    @Test
    public void measuresPointsBehindTheRegistrationCheckEvaluatesAndStores() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        // openSampling leaves the picked project's entrust number in the navigation fragment, and
        // the stored records below are looked up by that number.
        assertEquals("WT2026-002", sampling.navigationFragment.wtbhEdit.getText().toString());
        ((EditText) sampling.navigationFragment.sjhdEdit).setText("120");

        Link link = startSampling(sampling);
        // the reading began mid-record: a record's second 0xFF and a data byte come first
        link.port.setValue(new byte[] {(byte) 0xFF, 0x00});
        shadowOf(link.gatt).getGattCallback().onCharacteristicChanged(link.gatt, link.port);

        // manual mode: each point keeps the reading shown when it is saved
        for (int mm : new int[] {118, 121, 112}) {
            point(sampling, link, mm);
        }
        // Calling caiyang while sampling is running ends the session, after a confirmation dialog.
        sampling.caiyang(null);
        answer(DialogInterface.BUTTON_POSITIVE); // 结束
        // 现浇板 with 120 mm design: -5..+10 passes
        String result = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(result, result.contains("最小厚度：112(mm)") && result.contains("最大厚度：121(mm)")
                && result.contains("平均厚度：117(mm)") && result.contains("合格率：66.67%"));
        // a photo is required before saving
        answer(DialogInterface.BUTTON_POSITIVE);
        // Saving without a photo only shows a toast and keeps the dialog flow open, so the photo
        // is then taken from the neutral button.
        assertEquals("请拍摄照片再保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        answer(DialogInterface.BUTTON_NEUTRAL); // 拍照
        // The photo screen returns the remark and the image path; imgname becomes the record's
        // first photo path.
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("remark", "板底").putExtra("imgname", "/sdcard/l1.jpg"));
        // Automatic upload is switched on in the app config before save, so this save also sends
        // the record.
        com.dorbeza.lrapp.common.object.AppConfig config = new com.dorbeza.lrapp.common.object.AppConfig();
        config.setAppDataAutoUpload(true);
        app.session.AppApplication.setAppConfig(config);
        sampling.save(null);

        List<LbyZenleviaObject> stored = DataManager.getInstance().findZenleviaList("WT2026-002");
        assertEquals(1, stored.size());
        // The record is read again by its id so that its points are checked as they were stored.
        LbyZenleviaObject record = DataManager.getInstance().getZenleviaById(stored.get(0).getId());
        assertEquals("001", record.getGjbh());
        // For the third point, 112: pc is 112 - 120 = -8 and xdpc is -8 / 120 x 100 = -6.67. hg is
        // 1 for this failing point, while the passing first point has 0.
        LbyCeDianObject third = record.getCd().get(2);
        assertEquals(1, third.getHg());
        assertEquals(-8, third.getPc());
        assertEquals(-6.67, third.getXdpc(), 0.001);
        assertEquals(0, record.getCd().get(0).getHg());
        assertEquals("/sdcard/l1.jpg", record.getPhotoPath1());
        // automatic upload is on: the save sends the record and marks it sent
        waitUntil(() -> DataManager.getInstance().getZenleviaById(record.getId()).getFsbz() == 1);
        // The upload file in the server's data directory must contain the 112 reading.
        String uploaded = new String(java.nio.file.Files.readAllBytes(new java.io.File(server.data, "lby_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("112"));

        // the record's view: header and one row per point, pass shown as √
        LbyCedianViewActivity view = Robolectric.buildActivity(LbyCedianViewActivity.class,
                new Intent().putExtra("gjid", record.getId())).setup().get();
        // The view is opened with the record's id under gjid and shows its component number in the
        // header.
        assertEquals("001", ((TextView) view.findViewById(R.id.lby_goujianview_detail_cq_gjbh)).getText().toString());
        TableLayout table = view.findViewById(R.id.lby_goujianview_detail_cq_tb);
        // The last three table rows are the three points: the first (118) shows √ and the last
        // (112) shows ×.
        assertEquals("√", ((TextView) table.getChildAt(table.getChildCount() - 3).findViewById(R.id.lby_goujianview_detail_child_row_hg)).getText().toString());
        assertEquals("×", ((TextView) table.getChildAt(table.getChildCount() - 1).findViewById(R.id.lby_goujianview_detail_child_row_hg)).getText().toString());
    }

    @Test
    public void recordsAreListedUploadedAndPrinted() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        sampling.navigationFragment.sjhdEdit.setText("120");
        Link link = startSampling(sampling);
        // The deviations are -2 and +11. 131 is over the +10 limit, so 1 of 2 pass, giving 50.00%.
        point(sampling, link, 118);
        point(sampling, link, 131);
        // Positive on the end dialog shows the result, and neutral there opens the photo screen;
        // its result lets the save go through.
        sampling.caiyang(null);
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_NEUTRAL);
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("remark", "板底").putExtra("imgname", "/sdcard/l1.jpg"));
        sampling.save(null);

        // data management from the menu: entrust numbers, then the records of the first
        LbyMainActivity menu = Robolectric.buildActivity(LbyMainActivity.class).setup().get();
        // Grid item 1 opens the records screen, and waitUntil covers its asynchronous load of the
        // one stored record.
        menu.gridView.performItemClick(null, 1, 1);
        LbyZenleviaViewActivity records = Robolectric.buildActivity(LbyZenleviaViewActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        waitUntil(() -> records.detailFragment.items.size() == 1);
        // The adapter builds the row directly, so its pass rate and checkbox can be read and
        // ticked without laying the list out.
        android.view.View row = records.detailFragment.adapter.getView(0, null, records.detailFragment.listView);
        assertEquals("50.00%", ((TextView) row.findViewById(R.id.hgl)).getText().toString());
        ((android.widget.CheckBox) row.findViewById(R.id.lby_goujianview_detail_checkbox_id)).setChecked(true);

        // upload sends the ticked records, and fsbz turning 1 shows the record was sent.
        records.upload(null);
        long id = records.detailFragment.items.get(0).getId();
        waitUntil(() -> DataManager.getInstance().getZenleviaById(id).getFsbz() == 1);
        String uploaded = new String(java.nio.file.Files.readAllBytes(new java.io.File(server.data, "lby_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("131"));

        // print: tick again after the reload, link the printer, print
        waitUntil(() -> records.detailFragment.adapter.selectedPositions.isEmpty() && records.detailFragment.items.size() == 1);
        ((android.widget.CheckBox) records.detailFragment.adapter.getView(0, null, records.detailFragment.listView)
                .findViewById(R.id.lby_goujianview_detail_checkbox_id)).setChecked(true);
        // a hammer session before leaves its measuring link as the shared one
        app.bluetooth.SerialBluetoothManager.create(true).stop();
        // sendPC starts a device picker, and answering it with an address links the TestServer's
        // ticket printer.
        records.sendPC(null);
        shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", "00:15:83:00:EE:02"));
        printer.TicketPrinter ticketPrinter = TestServer.linkedPrinter();
        // The printout lists each point with its thickness and deviation; the 131 point shows 11
        // together with the 不合格 text.
        records.print(null);
        waitUntil(() -> ticketPrinter.text().contains("厚度:131 偏差:11") && ticketPrinter.text().contains("不合格"));

        // the cloud view holds no slab records: picking an entrust number there loads nothing
        records.switchDataSource(false);
        records.wtbhListFragment.listView.performItemClick(null, 0, 0);
        waitUntil(() -> !records.detailFragment.loadingDialog.isShowing());
        assertEquals(1, records.detailFragment.items.size());
    }

    @Test
    public void autoModeKeepsTheLeastReadingAndOutOfRangeReadingsAreMarked() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        sampling.navigationFragment.sjhdEdit.setText("105");
        Link link = startSampling(sampling);
        // One press of clfs switches the measuring mode, and the button then reads 自动.
        sampling.clfs(null);
        assertEquals("自动", sampling.clfsButton.getText().toString());
        // A reading of 30 is shown as <40 and leaves the save button disabled.
        link.gauge.measure(30, 3);
        waitUntil(() -> "<40".equals(sampling.chartView.getDqhdStr()));
        assertTrue(!sampling.bcButton.isEnabled());
        // In auto mode the kept value is the least reading so far: 125, then 119, then 122 leaves
        // 119.
        for (int mm : new int[] {125, 119, 122}) {
            link.gauge.measure(mm, 3);
            waitUntil(() -> sampling.currentHd == mm);
        }
        assertEquals(Integer.valueOf(119), sampling.chartView.getYxhdStr());
        // Saving stores 119 as the first point, not the last reading, which was 122.
        sampling.save(null);
        assertEquals(119, sampling.structure.getCd().get(0).getHd());

        // the mean thickness rounds half to even on the whole value: 119, 115 and 49 x 104 give
        // 104.5098..., so 105
        point(sampling, link, 115);
        // The 51 points add up to 119 + 115 + 49 x 104 = 5330.
        for (int i = 0; i < 49; i++) {
            point(sampling, link, 104);
        }
        sampling.caiyang(null);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(105, sampling.structure.getPjhd());

        // the menu's 初值设置, behind its password, opens the initial values
        shadowOf(sampling).clickMenuItem(R.id.lby_default_define);
        // The menu item asks for a password in a dialog, and the right one starts
        // LbyChuzhiActivity for a result.
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("666666");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LbyChuzhiActivity.class.getName(), shadowOf(sampling).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void userCorrectionOffsetsTheReadings() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        sampling.navigationFragment.sjhdEdit.setText("120");
        Link link = startSampling(sampling);
        // more starts the correction screen for a result; the same intent is used later to hand
        // the result back.
        sampling.more(null);
        Intent open = shadowOf(sampling).getNextStartedActivityForResult().intent;
        // The correction screen gets readings over the same BLE link, so the 100 measured next
        // appears as its currentValue.
        LbyUserXiuZhengActivity correction = Robolectric.buildActivity(LbyUserXiuZhengActivity.class, open).setup().get();
        link.gauge.measure(100, 3);
        waitUntil(() -> correction.cyButton.isEnabled() && correction.currentValue == 100);
        // caiyang captures the reading, 104 is entered as the true thickness, and save sets the
        // screen's result.
        correction.caiyang(null);
        correction.editText1.setText("104");
        correction.save(null);
        // The correction's result code and intent are handed to the sampling screen by hand, as
        // the platform would do after it finishes.
        shadowOf(sampling).receiveResult(open, shadowOf(correction).getResultCode(), shadowOf(correction).getResultIntent());
        link.gauge.measure(110, 3);
        // One pair, where 100 reads as 104, gives a flat +4 offset, so 110 shows 114.
        waitUntil(() -> sampling.currentHd == 114);
        // the correction's chart shows no component or point
        assertTrue(correction.view.hideLabels);

        // leaving mid-session asks first; yes leaves
        sampling.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sampling.isFinishing());
    }

    /** As the correction screen hands its pairs back: device readings and the true thicknesses. */
    private static void correct(LbyCaiyangActivity sampling, int... pairs) {
        // pairs alternates a device reading with its true thickness. They go into the result as
        // sbclz1, sgclz1, sbclz2 and so on, numbered from 1.
        sampling.more(null);
        Intent result = new Intent();
        // For example, correct(s, 120, 122, 100, 104) gives sbclz1=120, sgclz1=122, sbclz2=100 and
        // sgclz2=104.
        for (int i = 0; i < pairs.length / 2; i++) {
            result.putExtra("sbclz" + (i + 1), pairs[2 * i]).putExtra("sgclz" + (i + 1), pairs[2 * i + 1]);
        }
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void correctionInterpolatesBetweenTwoAndThreePairs() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        sampling.navigationFragment.sjhdEdit.setText("120");
        Link link = startSampling(sampling);
        // pairs given out of order are sorted: 100 reads 104, 120 reads 122
        correct(sampling, 120, 122, 100, 104);
        // The offsets are +4 at 100 and +2 at 120. 90 lies below the pairs and keeps +4 (94). 105
        // gets 4 - 2 x 5/20 = 3.5 and shows 108. 130 lies above and keeps +2 (132).
        int[][] twoPairs = {{90, 94}, {105, 108}, {130, 132}};
        for (int[] reading : twoPairs) {
            link.gauge.measure(reading[0], 3);
            waitUntil(() -> sampling.currentHd == reading[1]);
        }
        // and 140 reads 139; 0.5 mm of offset is cut off
        correct(sampling, 100, 104, 120, 122, 140, 139);
        // A third pair adds an offset of -1 at 140. 110 gets +3 (113), 130 sits halfway between +2
        // and -1 and gets +0.5, showing 130, and 150 keeps -1 (149).
        int[][] threePairs = {{110, 113}, {130, 130}, {150, 149}};
        for (int[] reading : threePairs) {
            link.gauge.measure(reading[0], 3);
            waitUntil(() -> sampling.currentHd == reading[1]);
        }
    }

    @Test
    public void aSessionEndedWithoutPointsStoresNothing() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        sampling.navigationFragment.sjhdEdit.setText("120");
        startSampling(sampling);
        // Ending a session with no points sets the button back to 采样 and leaves no record under
        // the entrust number.
        sampling.caiyang(null);
        idle();
        assertEquals("采样", sampling.cyButton.getText().toString());
        assertTrue(DataManager.getInstance().findZenleviaList("WT2026-002").isEmpty());
    }

    @Test
    public void initialValuesAreReadAndWrittenBehindTheServicePassword() throws Exception {
        LbySettingActivity settings = Robolectric.buildActivity(LbySettingActivity.class).setup().get();
        // The settings screen holds its fragment at android.R.id.content, and preference clicks
        // are sent to that fragment directly.
        LbySettingFragment fragment = (LbySettingFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.onPreferenceClick(fragment.aboutPreference);
        assertEquals(LbyAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        fragment.onPreferenceClick(fragment.chuzhiPreference);
        // A wrong password shows the error dialog and starts nothing, so the preference is clicked
        // again to get a fresh password dialog.
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("123456");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("密码错误！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        fragment.onPreferenceClick(fragment.chuzhiPreference);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("666666");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The BLE binder is registered before the initial-values screen is built, just as
        // openSampling does before sampling.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
        LbyChuzhiActivity values = Robolectric.buildActivity(LbyChuzhiActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        // btn_start starts the device picker that connect answers.
        values.findViewById(R.id.btn_start).performClick();
        Link link = connect(values, "00:15:83:00:CC:04");
        // refused by the licence check: it says so, and nothing is read
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未注册"));
        // With the licence refused, the write button stays disabled; message 3 is then posted by
        // hand, as in startSampling.
        assertTrue(!values.findViewById(R.id.btn_xieru).isEnabled());
        values.handler.obtainMessage(3).sendToTarget();
        idle();
        // forward passes the screen's command to the gauge, whose reply fills the fields with its
        // initial values 520 and 480.
        link.forward(new byte[] {0x40, 0x32, 0x58, (byte) 0x8A});
        EditText first = values.findViewById(R.id.et_chuzhi3);
        waitUntil(() -> "520".equals(first.getText().toString()));
        assertEquals("480", ((EditText) values.findViewById(R.id.et_chuzhi4)).getText().toString());
        // A value that is not a positive integer is refused with a toast, and the screen stays
        // open.
        first.setText("abc");
        values.findViewById(R.id.btn_xieru).performClick();
        assertEquals("请输入正整数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!values.isFinishing());
        first.setText("530");
        values.findViewById(R.id.btn_xieru).performClick();
        // The write for 530 is handed to the gauge directly; its stored values become 530 and the
        // untouched 480.
        link.gauge.write(shadowOf(link.gatt).getLatestWrittenBytes());
        assertEquals(530, link.gauge.initial1);
        assertEquals(480, link.gauge.initial2);
    }
}
