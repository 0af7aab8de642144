package com.dorbeza.lrapp.hty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestServer.idle;
import static testsupport.TestServer.waitUntil;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import app.bluetooth.SerialBluetoothManager;
import app.hty.dao.ZenleviaDao;
import hammer.ReboundHammer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HtyCaiyangActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** From the module's menu: sampling, then the project picker hands the project on. */
    static HtyCaiyangActivity openSampling() {
        HtyMainActivity main = Robolectric.buildActivity(HtyMainActivity.class).setup().get();
        main.gridView.performItemClick(null, 0, 0);
        GongchengActivity picker = Robolectric.buildActivity(GongchengActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ExpandableListView projects = picker.listView;
        projects.performItemClick(null, 0, 0);
        idle();
        HtyCaiyangActivity sampling = Robolectric.buildActivity(HtyCaiyangActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        idle();
        return sampling;
    }

    @Test
    public void connectsAHammerBehindTheRegistrationCheckAndSamples() throws Exception {
        HtyCaiyangActivity sampling = openSampling();
        assertEquals("001", sampling.gjbh.getText().toString());
        sampling.mCqgs.setText("2");

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:15:83:00:AA:01");
        shadowOf(device).setName("HT225C-01");
        // the licence check: the server registers no instrument
        sampling.connectDevice(device);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未注册"));

        // behind the check: the same link without it, to the hammer stand-in
        sampling.connection = SerialBluetoothManager.create(false);
        sampling.connection.setHandler(sampling.handler);
        sampling.connection.connect(device);
        waitUntil(() -> SerialBluetoothManager.instance.connection != null);
        ShadowBluetoothSocket socket = shadowOf(SerialBluetoothManager.instance.connection.socket);
        ReboundHammer hammer = new ReboundHammer(socket.getOutputStreamSink(), socket.getInputStreamFeeder(), 'A', 2);
        hammer.start();
        waitUntil(() -> hammer.isMeasuring() && sampling.state == 4);

        for (int area = 0; area < 2; area++) {
            for (int i = 0; i < 16; i++) {
                hammer.press(30 + i);
            }
            final int filled = area + 1;
            waitUntil(() -> sampling.zenlevia != null && sampling.zenlevia.getCeiquObjects().size() == filled);
            idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        assertTrue(sampling.finished);
        List<ZenleviaObject> open = ZenleviaDao.getInstance().listByFsbz(2);
        assertEquals(1, open.size());
        assertEquals(2, open.get(0).getCeiquObjects().size());
    }
}
