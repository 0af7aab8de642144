/*
 * Covers sampling jobs beyond a single measurement: resuming or discarding an unfinished record,
 * typing carbonation depths on the on-screen keyboard, the drawer's calibration check and required
 * form fields, automatic upload, and sampling over BLE. Sampling screens are opened and connected
 * through helpers of HtyCaiyangActivityTest, which hand back a hammer to press readings on.
 * Dialogs are answered by clicking their buttons and then idling, so the work they post runs
 * before the next assertion. Unfinished records are found through fsbz 2, and the cached depths
 * live in the string setting hty_cache_key_thsd_array.
 */
package com.dorbeza.lrapp.hty.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorbeza.keyboard.view.KeyboardView;
import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.common.object.AppConfig;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.langrui.pms.R;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bluetooth.BleGattClient;
import app.hty.dao.ZenleviaDao;
import app.session.AppApplication;
import app.session.UploadThread;
import hammer.ReboundHammer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HtySamplingJobsTest {

    /**
     * The rule runs the test server for each test; automatic uploads land in its data directory.
     */
    @Rule
    public TestServer server = new TestServer();

    private static void answer(int button) {
        // Clicks the given button of the latest alert dialog, then idles so the posted work runs
        // before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void anUnfinishedRecordIsResumedThenQuitAndAnotherDiscarded() throws Exception {
        HtyCaiyangActivity sampling = HtyCaiyangActivityTest.openSampling();
        // mCqgs is set to 2 before connecting.
        sampling.mCqgs.setText("2");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:AA:01");
        ReboundHammer hammer = HtyCaiyangActivityTest.connectBehindTheCheck(sampling, device);
        for (int i = 0; i < 5; i++) {
            hammer.press(40 + i);
        }
        // Five readings, 40 to 44, leave the area unfinished.
        waitUntil(() -> sampling.measuredCount == 5);
        // the app is closed mid-area
        sampling.connection.stop();

        HtyMainActivity main = Robolectric.buildActivity(HtyMainActivity.class).setup().get();
        // Item 0 finds the unfinished record and asks whether to resume it.
        main.gridView.performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE); // 续测
        HtyCaiyangActivity resumed = Robolectric.buildActivity(HtyCaiyangActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("001", resumed.gjbh.getText().toString());
        assertEquals(5, resumed.measuredCount);
        // The fifth reading, 44, is back at index 4 of the current area.
        assertEquals(44, resumed.currentCeiqu.getValue()[4].intValue());

        resumed.quit(null);
        // Confirming the quit finishes the screen, and no record with fsbz 2 is left.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(resumed.isFinishing());
        assertEquals(0, ZenleviaDao.getInstance().listByFsbz(2).size());

        ZenleviaObject left = HtyRecordsTest.record("WT-A", "007", 30);
        // fsbz 2 makes this stored record count as unfinished.
        left.setFsbz(2);
        ZenleviaDao.getInstance().update(left);
        AppApplication.putStringSetting("hty_cache_key_thsd_array", "[1.5,2.0]"); // its carbonation depths
        // Item 0 asks again, this time about the new unfinished record.
        main.gridView.performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_NEGATIVE); // 不续测
        // Declining removes the record, clears the cached depths and opens GongchengActivity.
        assertEquals(0, ZenleviaDao.getInstance().listByFsbz(2).size());
        assertEquals("", AppApplication.getStringSetting("hty_cache_key_thsd_array", ""));
        assertEquals(GongchengActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void key(KeyboardView keyboard, String label) {
        // Walks each keyboard row and its buttons by index until a button's text equals the label.
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                Button button = (Button) row.getChildAt(k);
                if (button.getText().toString().equals(label)) {
                    // A disabled key fails the test with its label.
                    assertTrue(label, button.isEnabled());
                    button.performClick();
                    return;
                }
            }
        }
        // Reached only when no row holds a button with that label.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void carbonationDepthsAreTypedOnTheKeyboardAndKept() {
        HtyCaiyangActivity sampling = HtyCaiyangActivityTest.openSampling();
        sampling.mCqgs.setText("2");
        // Opens the depth dialog whose view holds the keyboard.
        sampling.showThsdDialog(null);
        KeyboardView keyboard = sampling.thsdDialogView.findViewById(R.id.keyboard_view);
        // Two depths are entered key by key, then 完成 closes the dialog.
        key(keyboard, "1");
        key(keyboard, "1.50");
        key(keyboard, "2");
        key(keyboard, "2.25");
        key(keyboard, "完成");
        // Closing the dialog clears thsdDialogView.
        assertNull(sampling.thsdDialogView);
        String kept = AppApplication.getStringSetting("hty_cache_key_thsd_array", "");
        // The kept array holds both depths, 1.5 and 2.25.
        assertTrue(kept, kept.contains("1.5") && kept.contains("2.25"));
    }

    @Test
    public void drawerChecksTheCalibrationValueAndRequiresTheModelsFields() {
        // the form model that sign-in caches
        AppApplication.putStringSetting("cache_key_model_4",
                "[{\"field\":\"sgdw\",\"name\":\"施工单位\",\"isbtx\":0,\"type\":1},"
                        + "{\"field\":\"yhfs\",\"name\":\"养护方式\",\"optionvalue\":\"自然养护,标准养护\",\"isbtx\":1,\"type\":2}]");
        // The sampling screen is opened after the model is cached.
        HtyCaiyangActivity sampling = HtyCaiyangActivityTest.openSampling();
        HtyCaiyangNavigationFragment drawer = sampling.navigationFragment;
        // The drawer starts on the curve named 全国统一测强曲线.
        assertEquals("全国统一测强曲线", drawer.getSelectedQuxian().getQuxiangmingcheng());
        drawer.ldzInput.setText("80");
        // A calibration value of 80 gives 合格, while 84 on the next lines gives 不合格.
        assertEquals("合格", drawer.conclusionView.getText().toString());
        drawer.ldzInput.setText("84");
        assertEquals("不合格", drawer.conclusionView.getText().toString());
        // an empty calibration value gives no conclusion
        drawer.ldzInput.setText("");
        assertEquals("", drawer.conclusionView.getText().toString());

        // Save is refused while sgdw is empty, naming the field in the alert.
        sampling.save(null);
        assertEquals("请输入施工单位的值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) drawer.dynamicViews.get("sgdw")).setText("城建一公司");
        // buildFormJson keys each value by its field name.
        assertEquals("城建一公司", drawer.buildFormJson().optString("sgdw"));
    }

    @Test
    public void finishedRecordsAreUploadedAutomatically() throws Exception {
        ZenleviaObject done = HtyRecordsTest.record("WT-A", "001", 30.1);
        AppConfig config = new AppConfig();
        // Automatic upload is turned on through the app config before the thread is woken.
        config.setAppDataAutoUpload(true);
        AppApplication.setAppConfig(config);
        // as a save does
        UploadThread.getInstance().wakeUp();
        // Waits until the finished record is marked sent.
        waitUntil(() -> ZenleviaDao.getInstance().getFsbzById(done.getId()) == 1);
        String uploaded = new String(Files.readAllBytes(new File(server.data, "hty_uploads.jsonl").toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("\"gjbh\":\"001\""));
    }

    @Test
    public void samplesAHammerOverBle() throws Exception {
        HtyCaiyangActivity sampling = HtyCaiyangActivityTest.openSampling();
        // mCqgs is set to 1, so the 16 readings below fill the single area and the record
        // finishes.
        sampling.mCqgs.setText("1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:BB:02");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // behind the registration check, as in the classic test
        sampling.connection = BleGattClient.create(true);
        TestServer.connectBehindTheCheck(BleGattClient.instance, sampling.handler, device);
        // Waits until the app has opened a GATT link to the device.
        waitUntil(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service and its characteristic with write and notify are built by hand and offered
        // for discovery.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(serial);
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the link as connected, after which the app writes its first frame.
        shadowOf(gatt).notifyConnection(device.getAddress());
        waitUntil(() -> shadowOf(gatt).getLatestWrittenBytes() != null);
        // The app's first write is 0x21, 0x21, 0, 0.
        assertArrayEquals(new byte[] {0x21, 0x21, 0, 0}, shadowOf(gatt).getLatestWrittenBytes());
        BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        // The same frame is sent back as a notification, after which the screen reaches state 4.
        serial.setValue(new byte[] {0x21, 0x21, 0, 0});
        link.onCharacteristicChanged(gatt, serial);
        waitUntil(() -> sampling.state == 4);
        for (int i = 0; i < 16; i++) {
            // Sixteen frames of 0x23, 0x23, 0 and a reading, for the readings 30 to 45.
            serial.setValue(new byte[] {0x23, 0x23, 0, (byte) (30 + i)});
            link.onCharacteristicChanged(gatt, serial);
        }
        waitUntil(() -> sampling.finished);
        // The last of the sixteen, 30 + 15 = 45, sits at index 15 of the first area.
        assertEquals(45, sampling.zenlevia.getCeiquObjects().get(0).getValue()[15].intValue());
    }
}
