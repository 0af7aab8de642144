/*
 * Opens an upload session with a BLE device and reports the member header it sends back. After a
 * 300 ms pause it enables notifications on charUuid, pauses again, and writes a five-byte request
 * to serviceUuid. It then reads up to 50 attempts looking for the 0xFF 0xFE reply. If the reply
 * never comes, it posts what 10006; otherwise it reads the header fields in a fixed order and
 * posts them in what 1. Any exception outside the inner sleep posts what 10005.
 */
package upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorbeza.lrapp.common.ble.BleService;

/**
 * @Description 数据上传建立连接线程
 */
public class UploadSessionThread extends Thread {

    public static final String TAG = UploadSessionThread.class.getName();

    // 蓝牙服务
    public BleService bleService;
    // 设备MAC地址
    public String deviceMac;
    // 服务UUID
    public String serviceUuid;
    // 特征值UUID
    public String charUuid;
    public Handler handler;

    public UploadSessionThread(BleService bleService, String deviceMac, String serviceUuid, String charUuid, Handler handler) {
        this.bleService = bleService;
        this.deviceMac = deviceMac;
        this.serviceUuid = serviceUuid;
        this.charUuid = charUuid;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();

        try {
            // An interrupt during this sleep, or the next one, goes to the outer catch and reports
            // 10005.
            Thread.sleep(300);
            // 开启通知
            bleService.setNotification(deviceMac, this.charUuid, true);

            Thread.sleep(300);

            // The write result is only logged; the thread goes on to read the reply even when
            // write is false.
            boolean write = bleService.writeData(deviceMac, this.serviceUuid, new byte[]{0x40, 0x00, 0x02, 0x73, 0x75});

            Log.d(TAG, "upload write:" + write);

            int state1to8 = 0;

            // 最多读取50次，等待 255 254 应答
            int _times = 50;
            // Each attempt uses one byte, or two when the first is 0xFF. For example, 0xFF
            // followed by 0x10 uses both bytes in one attempt, and the next attempt starts after
            // them.
            while (_times > 0) {
                _times--;
                int b1 = bleService.readData();
                if (b1 != 0xFF) {
                    Log.e(TAG, "上传的数据错误，应该是255，实际是：" + b1);
                } else {
                    b1 = bleService.readData();
                    if (b1 == 0xFE) {
                        state1to8 = 1;
                        break;
                    } else {
                        Log.e(TAG, "上传的数据错误，应该是254， 实际是：" + b1);
                    }
                }
            }

            // Sent when all 50 attempts pass without a 0xFF 0xFE pair.
            if (state1to8 == 0) {
                handler.obtainMessage(10006).sendToTarget();
                return;
            }

            int smlx;
            byte[] b = new byte[12];

            // Header layout after 0xFF 0xFE: smlx, 12 name bytes, gjlx, xsjhd, ysjhd, and after a
            // pause, xsjzj and ysjzj; the reads must keep this order.
            smlx = bleService.readData();
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) bleService.readData();
            }
            // new String(byte[]) uses the platform default charset, and trim removes leading and
            // trailing characters up to and including space, such as NUL padding.
            String gjmc = new String(b).trim();

            int gjlx = bleService.readData();

            int xsjhd = bleService.readData();
            int ysjhd = bleService.readData();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int xsjzj = bleService.readData();
            int ysjzj = bleService.readData();

            Message message = handler.obtainMessage(1);
            Bundle bundle = message.getData();

            bundle.putInt("smlx", smlx);
            bundle.putString("gjmc", gjmc);
            bundle.putInt("gjlx", gjlx);
            bundle.putInt("xsjhd", xsjhd);
            bundle.putInt("ysjhd", ysjhd);
            bundle.putInt("xsjzj", xsjzj);
            bundle.putInt("ysjzj", ysjzj);

            message.sendToTarget();

        } catch (Exception e) {
            Log.e(TAG, "sockets not created", e);
            // Checks for null here before posting; the 10006 path above does not.
            if (handler != null) {
                handler.obtainMessage(10005).sendToTarget();
            }
        }
    }


}
