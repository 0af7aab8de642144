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

    @Rule
    public TestServer server = new TestServer();

    /** As the module's menu does: the project picker, then project gc2 and its slab test. */
    static LbyCaiyangActivity openSampling() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        GongchengActivity.start(menu, LbyCaiyangActivity.class, "lby", true, true);
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        picker.listView.performItemClick(null, 1, 1);
        idle();
        picker.listView.performItemClick(null, 2, 2);
        idle();
        LbyCaiyangActivity sampling = Robolectric.buildActivity(LbyCaiyangActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        idle();
        return sampling;
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void measuresPointsBehindTheRegistrationCheckEvaluatesAndStores() throws Exception {
        LbyCaiyangActivity sampling = openSampling();
        assertEquals("WT2026-002", sampling.navigationFragment.wtbhEdit.getText().toString());
        ((EditText) sampling.navigationFragment.sjhdEdit).setText("120");

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:CC:03");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        sampling.caiyang(null);
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", device.getAddress()));
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService serial = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic port = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addCharacteristic(port);
        shadowOf(gatt).addDiscoverableService(serial);
        // the licence check: the server registers no instrument
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未注册"));

        // behind the check: the screen is handed the "ready" message itself
        sampling.bluetoothDevice = device;
        sampling.handler.obtainMessage(3).sendToTarget();
        idle();
        BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        ThicknessGauge gauge = new ThicknessGauge(frame -> {
            port.setValue(frame);
            link.onCharacteristicChanged(gatt, port);
        }, 0, 0);
        waitUntil(() -> shadowOf(gatt).getLatestWrittenBytes() != null);
        gauge.write(shadowOf(gatt).getLatestWrittenBytes());
        assertArrayEquals(new byte[] {0x40, 0x32, 0x53, (byte) 0x85}, shadowOf(gatt).getLatestWrittenBytes());

        // manual mode: each point keeps the reading shown when it is saved
        for (int mm : new int[] {118, 121, 112}) {
            gauge.measure(mm, 3);
            waitUntil(() -> sampling.currentHd == mm && sampling.bcButton.isEnabled());
            sampling.save(null);
        }
        sampling.caiyang(null);
        answer(DialogInterface.BUTTON_POSITIVE); // 结束
        // 现浇板 with 120 mm design: -5..+10 passes
        String result = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(result, result.contains("最小厚度：112(mm)") && result.contains("最大厚度：121(mm)")
                && result.contains("平均厚度：117(mm)") && result.contains("合格率：66.67%"));
        // a photo is required before saving
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请拍摄照片再保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        answer(DialogInterface.BUTTON_NEUTRAL); // 拍照
        shadowOf(sampling).receiveResult(shadowOf(sampling).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("remark", "板底").putExtra("imgname", "/sdcard/l1.jpg"));
        sampling.save(null);

        List<LbyZenleviaObject> stored = DataManager.getInstance().findZenleviaList("WT2026-002");
        assertEquals(1, stored.size());
        LbyZenleviaObject record = DataManager.getInstance().getZenleviaById(stored.get(0).getId());
        assertEquals("001", record.getGjbh());
        LbyCeDianObject third = record.getCd().get(2);
        assertEquals(1, third.getHg());
        assertEquals(-8, third.getPc());
        assertEquals(-6.67, third.getXdpc(), 0.001);
        assertEquals(0, record.getCd().get(0).getHg());
        assertEquals("/sdcard/l1.jpg", record.getPhotoPath1());

        // the record's view: header and one row per point, pass shown as √
        LbyCedianViewActivity view = Robolectric.buildActivity(LbyCedianViewActivity.class,
                new Intent().putExtra("gjid", record.getId())).setup().get();
        assertEquals("001", ((TextView) view.findViewById(R.id.lby_goujianview_detail_cq_gjbh)).getText().toString());
        TableLayout table = view.findViewById(R.id.lby_goujianview_detail_cq_tb);
        assertEquals("√", ((TextView) table.getChildAt(table.getChildCount() - 3).findViewById(R.id.lby_goujianview_detail_child_row_hg)).getText().toString());
        assertEquals("×", ((TextView) table.getChildAt(table.getChildCount() - 1).findViewById(R.id.lby_goujianview_detail_child_row_hg)).getText().toString());
    }
}
