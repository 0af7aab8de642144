package com.dorbeza.lrapp.gjy.activity;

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
import android.widget.TextView;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.common.ble.BleService;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;
import com.langrui.pms.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.format.DataManager;
import app.gauge.ui.BottomGc2Panel;
import app.session.AppApplication;
import locator.RebarLocator;
import testsupport.TestServer;
import upload.GjyDatabaseHelper;

/** The locator is the stand-in of stubs/, behind Robolectric's GATT shadow. */
@RunWith(RobolectricTestRunner.class)
public class GjyCaiyangActivityTest {

    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String PORT = "0000ffe1-0000-1000-8000-00805f9b34fb";

    @Rule
    public TestServer server = new TestServer();

    RebarLocator locator;
    GjyMainActivity main;

    /**
     * From the module's menu: the project picker, the locator picked and connected over BLE, the
     * licence check (it refuses; the test hands the menu the "registered" message itself), the
     * session thread reading the scan header, then the sampling screen.
     */
    GjyCaiyangActivity openSampling(int smlx, int gjlx, int xsjhd, int ysjhd) throws Exception {
        if (main == null) {
            Application app = RuntimeEnvironment.getApplication();
            BleService service = Robolectric.setupService(BleService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
            main = Robolectric.buildActivity(GjyMainActivity.class).setup().get();
            idle();
        }
        main.gridView.performItemClick(null, 0, 0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, pick).setup().get();
        idle();
        picker.listView.performItemClick(null, 0, 0);
        idle();
        picker.listView.performItemClick(null, 1, 1);
        idle();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:DD:01");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", device.getAddress()));
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        BluetoothGattService serial = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic port = new BluetoothGattCharacteristic(UUID.fromString(PORT),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addCharacteristic(port);
        shadowOf(gatt).addDiscoverableService(serial);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        idle();
        // the licence check: no instrument is registered
        String refused = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(refused, refused.contains("00:15:83:00:DD:01") && refused.contains("未注册"));
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        locator = new RebarLocator(frame -> {
            port.setValue(frame);
            callback.onCharacteristicChanged(gatt, port);
        });
        locator.smlx = smlx;
        locator.gjmc = "KL1";
        locator.gjlx = gjlx;
        locator.xsjhd = xsjhd;
        locator.ysjhd = ysjhd;
        locator.xsjzj = 16;
        locator.ysjzj = 12;

        main.handler.obtainMessage(2).sendToTarget();
        idle();
        byte[] start = {0x40, 0x00, 0x02, 0x73, 0x75};
        waitUntil(() -> Arrays.equals(start, shadowOf(gatt).getLatestWrittenBytes()));
        locator.write(shadowOf(gatt).getLatestWrittenBytes());
        Intent[] open = new Intent[1];
        waitUntil(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null
                && GjyCaiyangActivity.class.getName().equals(open[0].getComponent().getClassName()));
        GjyCaiyangActivity sampling = Robolectric.buildActivity(GjyCaiyangActivity.class, open[0]).setup().get();
        idle();
        return sampling;
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Takes the photo the summary asks for, then saves. */
    private static void photoAndSave(GjyCaiyangActivity sampling) throws Exception {
        File photo = new File(sampling.getFilesDir(), "g1.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        answer(DialogInterface.BUTTON_NEUTRAL);
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("remark", "梁侧").putExtra("imgname", photo.getPath()));
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static GjyZenleviaObject stored() {
        List<Long> ids = new java.util.ArrayList<>();
        try (android.database.Cursor c = GjyDatabaseHelper.getInstance().getReadableDatabase().rawQuery("select id from gjy_zenlevia", null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids.size() == 1 ? data.DataManager.getInstance().getZenlevia(ids.get(0)) : null;
    }

    @Test
    public void conventionalScanOfABeamIsEvaluatedStoredAndUploaded() throws Exception {
        GjyCaiyangActivity sampling = openSampling(1, 0, 25, 25);
        assertEquals("WT2026-001", sampling.navigationFragment.wtbhEdit.getText().toString());
        assertEquals("KL1", sampling.navigationFragment.gjmcEdit.getText().toString());
        assertEquals(16, sampling.gjy.getXzjzj());
        waitUntil(() -> sampling.dataThread != null);
        // three bars found as the probe moves on: 30 and 20 mm lie within 25 -7..+10, 40 does not
        locator.live(100, 50, 100, 100, 30, 30);
        locator.live(300, 50, 100, 300, 40, 40);
        locator.live(500, 50, 100, 500, 20, 20);
        waitUntil(() -> sampling.gjy.getXcds() == 3);
        AppConfig config = new AppConfig();
        config.setAppDataAutoUpload(true);
        AppApplication.setAppConfig(config);
        locator.key(2); // save on the instrument
        waitUntil(() -> sampling.tag == 5);
        // the summary: a photo is required before saving
        String summary = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(summary, summary.contains("3个测点，其中：2个测点合格，合格率为：66.7%"));
        photoAndSave(sampling);

        GjyZenleviaObject record = stored();
        assertEquals("WT2026-001", record.getWtbh());
        assertTrue(record.getPhotoPath1().endsWith("g1.jpg"));
        assertEquals("001", record.getBianhao());
        assertEquals(2, record.getXhgs());
        assertEquals(66.7, record.getXhgl(), 0.001);
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(record.getXcequs().get(0).isHg(),
                record.getXcequs().get(1).isHg(), record.getXcequs().get(2).isHg()));
        assertEquals(15, record.getXcequs().get(1).getPc());
        // the automatic upload sends it and marks it sent
        waitUntil(() -> data.DataManager.getInstance().getZenlevia(record.getId()).getFsbz() == 1);
        String uploaded = new String(Files.readAllBytes(new File(server.data, "gjy_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("\"gjbh\":\"001\"") && uploaded.contains("\"hd\":40")
                && uploaded.contains("\"remark\":\"梁侧\""));

        // the saved message's OK ends the session and closes its link: the next session asks for
        // the locator again, for component 002
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sampling.isFinishing());
        assertEquals("002", openSampling(1, 0, 25, 25).gjy.getBianhao());
    }

    @Test
    public void twoPointRuleOnASlabAveragesEachPointsReadings() throws Exception {
        GjyCaiyangActivity sampling = openSampling(7, 1, 15, 15);
        waitUntil(() -> sampling.dataThread != null);
        assertTrue(sampling.chartView.drawer instanceof BottomGc2Panel);
        for (int cover : new int[] {20, 22, 25, 24}) {
            locator.live(0, 50, 100, 0, cover, cover);
            waitUntil(() -> sampling.currentValue == cover && sampling.saveButton.isEnabled());
            sampling.save(null);
            if (cover == 22) {
                assertEquals("21", ((TextView) sampling.findViewById(R.id.gjy_caiyang_bottom_cd_value_pj)).getText().toString());
                assertEquals("100.0%", ((TextView) sampling.findViewById(R.id.gjy_caiyang_bottom_hgl)).getText().toString());
            }
        }
        // 24.5 rounds to 25, 10 above the design cover: a slab allows 8
        assertEquals("50.0%", ((TextView) sampling.findViewById(R.id.gjy_caiyang_bottom_hgl)).getText().toString());
        sampling.stop(null);
        answer(DialogInterface.BUTTON_POSITIVE); // end the session
        photoAndSave(sampling);

        GjyZenleviaObject record = stored();
        assertEquals(2, record.getXcds());
        GjyCeDianObject second = record.getXcequs().get(1);
        assertEquals(25, second.getHd());
        assertEquals(25, second.getValue()[0]);
        assertEquals(24, second.getValue()[1]);
        assertTrue(record.getXcequs().get(0).isHg() && !second.isHg());
        assertTrue(sampling.isFinishing() || ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void imageScanRowsAreDeletedRestartedAndKeepTheirSignal() throws Exception {
        GjyCaiyangActivity sampling = openSampling(5, 0, 25, 30);
        waitUntil(() -> sampling.dataThread != null);
        locator.rowStart(0, 1);
        // the bar at 0 mm takes the first signal sample, taken there
        locator.live(0, 60, 100, 0, 0, 0);
        locator.live(10, 70, 100, 0, 25, 25);
        locator.key(5);
        locator.rowStart(0, 2);
        locator.live(20, 50, 100, 15, 30, 30);
        locator.key(5);
        waitUntil(() -> sampling.gjy.getXcds() == 2);
        locator.deleteRow(2);
        waitUntil(() -> sampling.gjy.getXcds() == 1);
        // row 2 again
        locator.rowStart(0, 2);
        locator.live(0, 40, 100, 0, 0, 0);
        locator.live(30, 80, 100, 25, 28, 28);
        locator.key(5);
        locator.rowStart(1, 6);
        locator.live(40, 50, 100, 40, 22, 22);
        locator.key(5);
        waitUntil(() -> sampling.gjy.getXcds() == 2 && sampling.gjy.getYcds() == 1);
        locator.key(2);
        waitUntil(() -> sampling.tag == 5);
        photoAndSave(sampling);

        GjyZenleviaObject record = stored();
        assertEquals(Arrays.asList(25, 28), Arrays.asList(record.getXcequs().get(0).getHd(), record.getXcequs().get(1).getHd()));
        assertEquals(60, record.getXcequs().get(0).getXh());
        assertEquals(40, record.getXcequs().get(1).getXh());
        assertEquals(1, record.getXcequs().get(1).getRow());
        assertEquals(22, record.getYcequs().get(0).getHd());
        // 22 lies 8 below the Y design cover of 30: a beam allows 7
        assertEquals(0, record.getYhgs());
        assertEquals(66.7, record.getZhgl(), 0.001);
        assertEquals(4, record.getXh().size());
    }

    @Test
    public void continuousThreePointRowsAreMergedIntoPoints() throws Exception {
        GjyCaiyangActivity sampling = openSampling(9, 0, 25, 25);
        waitUntil(() -> sampling.dataThread != null);
        int[][] rows = {{26, 30}, {28, 32}, {27, 31}};
        for (int row = 0; row < 3; row++) {
            int[] covers = rows[row];
            locator.live(100, 50, 100, 100, covers[0], covers[0]);
            locator.live(300, 50, 100, 300, covers[1], covers[1]);
            int count = 2 * (row + 1);
            waitUntil(() -> sampling.gjy.getXcds() == count);
            sampling.save(null); // the next row, after the last the end
        }
        photoAndSave(sampling);

        GjyZenleviaObject record = stored();
        assertEquals(2, record.getXcds());
        assertEquals(Arrays.asList(26, 28, 27), Arrays.asList(record.getXcequs().get(0).getValue()[0],
                record.getXcequs().get(0).getValue()[1], record.getXcequs().get(0).getValue()[2]));
        assertEquals(27, record.getXcequs().get(0).getHd());
        assertEquals(31, record.getXcequs().get(1).getHd());
    }

    @Test
    public void aSessionEndedOrLeftBeforeAnyPointClosesCleanly() throws Exception {
        // the locator's end key in a continuous mode: no rows to merge
        GjyCaiyangActivity sampling = openSampling(9, 0, 25, 25);
        waitUntil(() -> sampling.dataThread != null);
        locator.key(2);
        waitUntil(() -> sampling.tag == 5);
        assertEquals(0, sampling.gjy.getXcds());
        // not saved, with a reading still queued from the locator
        answer(DialogInterface.BUTTON_NEGATIVE);
        sampling.mHandler.obtainMessage(0).sendToTarget();
        idle();
        assertTrue(sampling.isFinishing());
        // left before the link's service is bound
        Robolectric.buildActivity(GjyCaiyangActivity.class, sampling.getIntent()).create().destroy();
    }

    @Test
    public void recordsAreListedShownUploadedAndPrinted() throws Exception {
        AppApplication.setAppConfig(new AppConfig());
        GjyCaiyangActivity sampling = openSampling(1, 0, 25, 25);
        waitUntil(() -> sampling.dataThread != null);
        locator.live(100, 50, 100, 100, 30, 30);
        locator.live(300, 50, 100, 300, 40, 40);
        waitUntil(() -> sampling.gjy.getXcds() == 2);
        locator.key(2);
        waitUntil(() -> sampling.tag == 5);
        photoAndSave(sampling);
        long id = stored().getId();

        // data management: entrust numbers, then the components of the first
        GjyMainActivity main = Robolectric.buildActivity(GjyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 1, 1);
        GjyZenleviaViewActivity records = Robolectric.buildActivity(GjyZenleviaViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> records.detailFragment.objects.size() == 1);
        android.widget.ListView list = records.detailFragment.listView;
        android.view.View row = records.detailFragment.adapter.getView(0, null, list);
        assertEquals("KL1", ((TextView) row.findViewById(R.id.gjy_detail_gjmc)).getText().toString());
        ((android.widget.CheckBox) row.findViewById(R.id.gjy_main_detail_checkbox_id)).setChecked(true);

        // the component's points: 40 mm lies beyond 25 +10
        list.performItemClick(row, 0, 0);
        GjyCedianViewActivity points = Robolectric.buildActivity(GjyCedianViewActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        android.widget.TableLayout table = points.findViewById(R.id.gjy_detail_cq_tb);
        assertEquals(3, table.getChildCount());
        assertEquals("×", ((TextView) table.getChildAt(2).findViewById(R.id.gjy_detail_row_hg)).getText().toString());

        // manual upload
        records.upload(null);
        waitUntil(() -> data.DataManager.getInstance().getZenlevia(id).getFsbz() == 1);
        String uploaded = new String(Files.readAllBytes(new File(server.data, "gjy_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("\"hd\":40"));

        // print: the list was reloaded after the upload, so tick again; link the printer, print
        waitUntil(() -> records.detailFragment.adapter.checkedPositions.isEmpty() && records.detailFragment.objects.size() == 1);
        ((android.widget.CheckBox) records.detailFragment.adapter.getView(0, null, list).findViewById(R.id.gjy_main_detail_checkbox_id)).setChecked(true);
        // a hammer session before leaves its measuring link as the shared one
        app.bluetooth.SerialBluetoothManager.create(true).stop();
        records.sendPC(null);
        BluetoothDevice printerDevice = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:15:83:00:EE:01");
        shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", printerDevice.getAddress()));
        printer.TicketPrinter ticketPrinter = TestServer.linkedPrinter();
        records.print(null);
        waitUntil(() -> ticketPrinter.text().contains("构件名称:KL1"));
    }

    @Test
    public void theLiveChartDrawsEveryScanMode() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (int smlx = 0; smlx <= 10; smlx++) {
            GjyChartView chart = new GjyChartView(screen, null);
            chart.setBottom(new android.widget.FrameLayout(screen));
            GjyZenleviaObject gjy = new GjyZenleviaObject();
            gjy.setSmlx(smlx);
            gjy.setXsjhd(25);
            gjy.setXcequs(points(27, 31));
            gjy.getXcequs().get(1).setWy(300);
            gjy.getXcequs().get(1).setValue(0, 31);
            gjy.setYcequs(points(22));
            gjy.setXh(points(60));
            gjy.setYxh(points(50));
            chart.setGj(gjy);
            chart.setCdList(gjy.getXcequs());
            chart.setXhList(gjy.getXh());
            chart.setWy(320);
            chart.setXinhao(smlx == 4 ? Integer.MIN_VALUE : 60);
            chart.setGjhd(31);
            chart.setZuobiao(100);
            chart.layout(0, 0, 800, 600);
            chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888)));
            chart.drawer.reset();
            assertTrue("smlx " + smlx, chart.drawer.gjZenlevia == gjy);
        }
    }

    @Test
    public void coverTolerancesOfBeamsAndSlabsHoldAtTheirEdges() {
        GjyZenleviaObject beam = new GjyZenleviaObject();
        beam.setGjlx(GjyZenleviaObject.GJLX_LIANG);
        beam.setXsjhd(25);
        beam.setXcequs(points(17, 18, 35, 36));
        DataManager.update(beam);
        assertEquals(Arrays.asList(false, true, true, false), passes(beam));
        assertEquals(50.0, beam.getXhgl(), 0.001);
        assertEquals(-8, beam.getXcequs().get(0).getPc());

        GjyZenleviaObject slab = new GjyZenleviaObject();
        slab.setGjlx(GjyZenleviaObject.GJLX_BAN);
        slab.setXsjhd(15);
        slab.setXcequs(points(9, 10, 23, 24));
        DataManager.update(slab);
        assertEquals(Arrays.asList(false, true, true, false), passes(slab));
        assertEquals(17, slab.getPjhd());
        assertEquals(50.0, slab.getZhgl(), 0.001);
    }

    private static List<GjyCeDianObject> points(int... covers) {
        List<GjyCeDianObject> list = new java.util.ArrayList<>();
        for (int cover : covers) {
            GjyCeDianObject point = new GjyCeDianObject();
            point.setHd(cover);
            list.add(point);
        }
        return list;
    }

    private static List<Boolean> passes(GjyZenleviaObject gjy) {
        List<Boolean> list = new java.util.ArrayList<>();
        for (GjyCeDianObject point : gjy.getXcequs()) {
            list.add(point.isHg());
        }
        return list;
    }
}
