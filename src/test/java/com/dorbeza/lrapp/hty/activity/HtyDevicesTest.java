/*
 * Drives the device screens against a simulated rebound hammer and ticket printer attached to
 * Robolectric's Bluetooth socket streams. The tests cover calibration, firmware update, writing
 * initial values, leaving a screen while its link opens, and printing. Each test builds its
 * activity and answers the screen's device request with the address of the device set up before
 * it. It then attaches the simulated device to the socket the app opened and waits on the app's
 * views or state instead of sleeping. In the calibration and firmware tests the first connect ends
 * in the server's registration refusal, so they reconnect through TestServer.connectBehindTheCheck
 * before the hammer can talk.
 */
package com.dorbeza.lrapp.hty.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.langrui.pms.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.SerialBluetoothManager;
import app.session.AppApplication;
import hammer.ReboundHammer;
import printer.TicketPrinter;
import testsupport.TestServer;

/** The hammer and the printer are the stand-ins of stubs/, behind Robolectric's Bluetooth sockets. */
@RunWith(RobolectricTestRunner.class)
public class HtyDevicesTest {

    /**
     * The rule runs the test server around each test; its data directory holds the firmware image
     * the update test compares against.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Set anew before every test; each test that picks a device picks this one by its address.
     */
    private BluetoothDevice device;

    @Before
    public void bluetoothOn() {
        // The shadow adapter is enabled before the device is looked up on it and before any screen
        // tries to connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:00:AA:01");
        shadowOf(device).setName("HT225C-01");
        // Marked classic, unlike the LE device that the BLE sampling test sets up.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
    }

    /** The hammer on the socket that the app's serial link opened. */
    private static ReboundHammer hammerOn(BluetoothSocket socket, int version) throws Exception {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        // The hammer reads what the app writes from the socket's output sink and answers through
        // its input feeder, so both directions of the link pass through it; start runs it before
        // any press.
        ReboundHammer hammer = new ReboundHammer(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder(), 'A', version);
        hammer.start();
        return hammer;
    }

    /** The licence check: the server registers no instrument. */
    private static void refused() throws InterruptedException {
        // Polls until the latest alert dialog's message contains "未注册"; String.valueOf turns a
        // null message into "null" instead of throwing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("未注册"));
    }

    private static void pick(Activity screen, int request, String address) {
        // The request argument is not checked: the activity most recently started for a result
        // gets RESULT_OK with the address under "device_address".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("device_address", address));
    }

    @Test
    public void calibrationAveragesFourGroupsOfThreeReadings() throws Exception {
        HtyLvDingActivity calibration = Robolectric.buildActivity(HtyLvDingActivity.class).setup().get();
        // Start asks for a device, which pick answers on the next line.
        calibration.findViewById(R.id.btn_start).performClick();
        pick(calibration, 1, device.getAddress());
        refused();
        // behind the registration check, as in sampling
        TestServer.connectBehindTheCheck(SerialBluetoothManager.instance, calibration.handler, device);
        // The hammer is attached to the socket of the connection that the shared serial manager
        // now holds.
        ReboundHammer hammer = hammerOn(SerialBluetoothManager.instance.connection.socket, 2);
        // Readings are pressed only once the hammer reports measuring.
        waitUntil(hammer::isMeasuring);
        // Four groups of three: 79, 80, 81 and 80, 80, 80 average 80, 82, 80, 81 averages 81, and
        // 79, 79, 80 gives 79.33; all twelve sum to 961, and 961 / 12 = 80.08, shown as 80.
        int[] readings = {79, 80, 81, 80, 80, 80, 82, 80, 81, 79, 79, 80};
        for (int reading : readings) {
            hammer.press(reading);
        }
        // Waits until the conclusion text is filled before it reads the group averages.
        waitUntil(() -> !((TextView) calibration.findViewById(R.id.ld_jielun)).getText().toString().isEmpty());
        assertEquals("80", ((TextView) calibration.findViewById(R.id.ldpj1)).getText().toString());
        assertEquals("81", ((TextView) calibration.findViewById(R.id.ldpj3)).getText().toString());
        assertTrue(((TextView) calibration.findViewById(R.id.ld_jielun)).getText().toString().endsWith(":80"));
        // The rounded mean is also kept as the string setting hty_cache_key_ldz.
        assertEquals("80", AppApplication.getStringSetting("hty_cache_key_ldz", ""));
    }

    @Test
    public void firmwareUpdateSendsTheServersNewerImageInPackets() throws Exception {
        HtyMainActivity main = Robolectric.buildActivity(HtyMainActivity.class).setup().get();
        // Menu item 0 starts the device request for the firmware update.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
        pick(main, 1, device.getAddress());
        refused();
        // A FirmwareUpdateHandler takes the place of the calibration screen's handler, so the
        // hammer's replies drive the update.
        TestServer.connectBehindTheCheck(SerialBluetoothManager.instance, new app.hty.ui.FirmwareUpdateHandler(main, main.connector), device);
        ReboundHammer hammer = hammerOn(SerialBluetoothManager.instance.connection.socket, 2);
        waitUntil(() -> hammer.updated);
        // What the hammer received must match the server's patch_3 image byte for byte.
        byte[] image = Files.readAllBytes(new File(server.data, "update/hty/HT225-CA/patch_3").toPath());
        assertArrayEquals(image, hammer.firmware.toByteArray());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("成功"));
    }

    @Test
    public void initialValuesAreWrittenAsOneFrame() throws Exception {
        HtyChuzhixieruActivity values = Robolectric.buildActivity(HtyChuzhixieruActivity.class).setup().get();
        // The screen is handed a RESULT_OK for request 2 before start is clicked, as in the next
        // test.
        values.onActivityResult(2, Activity.RESULT_OK, null);
        values.findViewById(R.id.btn_start).performClick();
        pick(values, 1, device.getAddress());
        // Waits for service state 3, after which the connection's socket exists for the hammer.
        waitUntil(() -> values.bluetoothService.state == 3);
        ReboundHammer hammer = hammerOn(values.bluetoothService.connection.socket, 2);
        ((EditText) values.findViewById(R.id.et_chuzhi3)).setText("200");
        ((EditText) values.findViewById(R.id.et_chuzhi4)).setText("15");
        values.findViewById(R.id.btn_xieru).performClick();
        waitUntil(() -> hammer.received.size() == 4);
        // Two 0x11 bytes, then the typed values: 200 goes out as the single byte 0xC8 and 15 as
        // is.
        assertArrayEquals(new byte[] {0x11, 0x11, (byte) 200, 15}, hammer.received.toByteArray());
        // Either toast ends the test, so only the frame is checked, not how the hammer answers it.
        waitUntil(() -> "初值写入成功".equals(ShadowToast.getTextOfLatestToast()) || "初值写入失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheInitialValuesWhileTheLinkOpensKeepsNoLink() throws Exception {
        // The well-known Serial Port Profile UUID.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Connect on this socket is held, so the link is still opening when the screen goes away.
        shadowOf(socket).blockConnect();
        org.robolectric.android.controller.ActivityController<HtyChuzhixieruActivity> screen =
                Robolectric.buildActivity(HtyChuzhixieruActivity.class).setup();
        HtyChuzhixieruActivity values = screen.get();
        values.onActivityResult(2, Activity.RESULT_OK, null);
        values.findViewById(R.id.btn_start).performClick();
        pick(values, 1, device.getAddress());
        // The screen is torn down while the connect is blocked.
        screen.pause().stop().destroy();
        shadowOf(socket).unblockConnect();
        // Once released, the connect may finish or fail, so the wait accepts either outcome.
        waitUntil(() -> values.bluetoothService.state == 3 || !socket.isConnected());
        // After teardown the service is back at state 0 and holds no connection.
        assertEquals(0, values.bluetoothService.state);
        assertEquals(null, values.bluetoothService.connection);
    }

    @Test
    public void printsTheTickedRecordsOnABluetoothPrinter() throws Exception {
        // One record under WT-A, which becomes the only row of the print list.
        HtyRecordsTest.record("WT-A", "001", 30.1);
        HtyPrintActivity print = Robolectric.buildActivity(HtyPrintActivity.class).setup().get();
        idle();
        assertEquals(1, print.deviceAdapter.getCount());
        print.deviceAdapter.checkedItems.add(print.deviceAdapter.getItem(0));
        print.findViewById(R.id.button_send).performClick();
        pick(print, 1, device.getAddress());
        waitUntil(() -> print.printerConnection != null && print.connected);
        // The printer connection keeps its socket in a private field, so reflection is used to
        // reach the socket's output sink.
        java.lang.reflect.Field socketField = bluetooth.BluetoothPrinter.class.getDeclaredField("socket");
        socketField.setAccessible(true);
        TicketPrinter printer = new TicketPrinter(shadowOf((BluetoothSocket) socketField.get(print.printerConnection)).getOutputStreamSink());
        printer.start();
        print.findViewById(R.id.button_print).performClick();
        // The printed ticket must carry both the entrust number and the strength.
        waitUntil(() -> printer.text().contains("WT-A") && printer.text().contains("30.1"));
    }
}
