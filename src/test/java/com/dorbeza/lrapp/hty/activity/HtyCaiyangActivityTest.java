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

    /** Behind the registration check: the sampling link, to the hammer stand-in. */
    static ReboundHammer connectBehindTheCheck(HtyCaiyangActivity sampling, BluetoothDevice device) throws Exception {
        sampling.connection = SerialBluetoothManager.create(true);
        TestServer.connectBehindTheCheck(SerialBluetoothManager.instance, sampling.handler, device);
        ShadowBluetoothSocket socket = shadowOf(SerialBluetoothManager.instance.connection.socket);
        ReboundHammer hammer = new ReboundHammer(socket.getOutputStreamSink(), socket.getInputStreamFeeder(), 'A', 2);
        hammer.start();
        waitUntil(() -> hammer.isMeasuring() && sampling.state == 4);
        return hammer;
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

        ReboundHammer hammer = connectBehindTheCheck(sampling, device);

        // a reading above the hammer's range is refused
        hammer.press(95);
        waitUntil(() -> "回弹值：95，大于回弹最大值：92，舍弃".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, sampling.zenlevia);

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

        // a photo, then the strength: two areas of 30..45 (Rm 37.5), no carbonation, horizontal on a
        // side face, national curve by formula: 39.0 MPa each; fewer than 10 areas, so the least
        sampling.paizhao(null);
        Intent photo = shadowOf(sampling).getNextStartedActivityForResult().intent;
        shadowOf(sampling).receiveResult(photo, android.app.Activity.RESULT_OK,
                new Intent().putExtra("remark", "北侧").putExtra("imgname", "/sdcard/p1.jpg"));
        sampling.save(null);
        waitUntil(() -> sampling.zenlevia.getQiangdujielun() != null && ShadowAlertDialog.getLatestAlertDialog() != null
                && "保存成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        String result = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(result, result.contains("推定值：39.0") && result.contains("推定值=39.0(MPa),按最小值推定"));
        ZenleviaObject saved = (ZenleviaObject) ZenleviaDao.getInstance().listByFsbz(0).get(0);
        assertEquals("39.0", saved.getTuidingzhi());
        assertEquals(Double.valueOf(39.0), saved.getCeiquObjects().get(1).getQiangduzhi());
        assertEquals("/sdcard/p1.jpg", saved.getPhotoPath1());

        // the next component
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("002", sampling.gjbh.getText().toString());
    }
}
