/*
 * Runs once on a background thread to ask a BLE device for two values and hand them to the UI
 * handler. It pauses 300 ms, enables notifications on the notify characteristic, then writes two
 * 4-byte commands to the write characteristic, with 300 ms pauses between steps. It then reads
 * bytes one at a time until it finds the header 0x40 0x36 and reads six more. It posts the two
 * 16-bit values as "chizhi1" and "chizhi2" in a what=0 message. Any exception, including an
 * interrupt during a sleep, ends the thread with only a stack trace and no message.
 */
package app.ble.sync;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorbeza.lrapp.common.ble.BleService;

public class ChizhiReadThread extends Thread {

    public final String deviceAddress;

    public final BleService bleService;

    public final Handler handler;

    public final String writeUuid;

    public final String notifyUuid;

    public ChizhiReadThread(BleService bleService, Handler handler, String deviceAddress, String writeUuid, String notifyUuid) {
        this.bleService = bleService;
        this.handler = handler;
        this.deviceAddress = deviceAddress;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
    }

    public void run() {
        super.run();
        try {
            Thread.sleep(300);
            bleService.setNotification(deviceAddress,notifyUuid,true);
            Thread.sleep(300);
            byte[] bytes = new byte[] {0x40,0x32,0x45,0x77};
            bleService.writeData(deviceAddress,writeUuid,bytes);

            Thread.sleep(300);
            bytes = new byte[] {0x40,0x32,0x58,(byte)0x8A};
            bleService.writeData(deviceAddress,writeUuid,bytes);

            byte b = 0x00;
            // Bytes are skipped until 0x40 is directly followed by 0x36. A 0x40 followed by another
            // 0x40 keeps the second as a possible header start; any other byte resumes scanning.
            scan:
            while (true) {
                // readData returns an int, and the cast keeps its low 8 bits, so it can be
                // compared with byte literals such as 0x36.
                b = (byte)bleService.readData();
                Log.e("LbyChuzhiActivity","收到的数据：" + b);
                while (b == 0x40) {
                    b = (byte)bleService.readData();
                    if (b == 0x36) {
                        break scan;
                    }
                }
            }

            byte[] data = new byte[8];
            data[0] = 0x40;
            data[1] = 0x36;
            data[2] = (byte)bleService.readData();
            data[3] = (byte)bleService.readData();
            data[4] = (byte)bleService.readData();
            data[5] = (byte)bleService.readData();
            data[6] = (byte)bleService.readData();
            data[7] = (byte)bleService.readData();
            // Bytes 3-4 and 5-6 are big-endian unsigned pairs. For example, 0x01 0xF4 gives (1 <<
            // 8) + 244 = 500, and & 0xFF stops (byte)0xF4 from sign-extending to a negative value.
            int chizhi1 = ((data[3] & 0XFF) << 8) + ((data[4] & 0XFF));
            int chizhi2 = ((data[5] & 0XFF) << 8) + ((data[6] & 0XFF));

            // obtainMessage ties the message to this handler, so sendToTarget delivers the bundle
            // on the handler's thread.
            Message msg = handler.obtainMessage(0);
            msg.getData().putInt("chizhi1", chizhi1);
            msg.getData().putInt("chizhi2", chizhi2);
            msg.sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
