/*
 * Streams records from a BLE device on a background thread and posts each one to a handler until
 * it is told to stop. getInstance and release manage one shared thread object. The caller must set
 * handler, bleService, deviceAddress, writeUuid and notifyUuid before start, because run uses them
 * right away. run sends what=4, enables notifications, writes one command, then parses 7-byte
 * records and sends each as a what=0 message. Any exception ends the loop and sends what=6.
 */
package app.ble.sync;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorbeza.lrapp.common.ble.BleService;

public class DataUploadThread extends Thread {

    /**
     * It is volatile so that release, which runs on another thread, can end the read loop at its
     * next check.
     */
    public volatile boolean stopped = false;

    public static DataUploadThread instance = null;

    public Handler handler;

    public BleService bleService;

    public String deviceAddress;

    public String writeUuid;

    public String notifyUuid;

    /**
     * release sets stopped, waits 200 ms so the loop can see the flag, then interrupts the thread
     * and clears instance. A Thread cannot be started twice, so clearing instance lets getInstance
     * build a fresh one for the next session.
     */
    public static void release() {
        if (instance == null) {
            return;
        }
        synchronized (DataUploadThread.class) {
            instance.stopped = true;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {}

            instance.interrupt();
            instance = null;
        }
    }

    // 单例模式实现
    public static DataUploadThread getInstance() {
        synchronized (DataUploadThread.class) {
            if (instance == null) {
                instance = new DataUploadThread();
            }
            return instance;
        }
    }

    public void run() {
        super.run();
        try {
            // what=4 is sent before any BLE setup, so the handler hears about the start even if
            // setup then fails.
            handler.obtainMessage(4).sendToTarget();
            byte[] bytes = new byte[] {0x40,0x32,0x53,(byte)0x85};
            byte[] data = new byte[2];

            Thread.sleep(300);
            bleService.setNotification(deviceAddress,notifyUuid,true);
            Thread.sleep(300);
            bleService.writeData(deviceAddress,writeUuid,bytes);

            while (!stopped) {
                int data1 = bleService.readData();
                Log.d("DataUploadThread","上传数据：" + data1);
                // A record is 7 bytes: 0xFF 0xFF, two bytes dqhd, one comeback byte, two bytes
                // signal. A non-0xFF leading byte is logged and skipped. A 0xFF followed by any
                // other byte is logged and skipped too, so the loop can find the next record.
                if (data1 == 0XFF) {
                    int data2 = bleService.readData();
                    if (data2 != 0XFF) {
                        Log.e("DataUploadThread","上传的数据错误，应该是255，" + " 实际是：" + data2);
                        continue;
                    }

                    // 当前航道
                    data[0] = (byte)bleService.readData();
                    data[1] = (byte)bleService.readData();
                    // For example, the bytes 0x00 0x0C give (0 << 8) + 12 = 12, and & 0xFF keeps
                    // bytes from 0x80 upward positive.
                    int dqhd = ((data[0] & 0XFF) << 8) + (data[1] & 0XFF);

                    // 来回标记
                    byte comeback = (byte)bleService.readData();

                    data[0] = (byte)bleService.readData();
                    data[1] = (byte)bleService.readData();
                    int signal = ((data[0] & 0XFF) << 8) + (data[1] & 0XFF);

                    Message msg = handler.obtainMessage(0);
                    msg.getData().putInt("dqhd", dqhd);
                    msg.getData().putInt("signal", signal);
                    // The comeback byte is widened as a signed byte, so 0xFF reaches the bundle as
                    // -1, not 255.
                    msg.getData().putInt("position_x", comeback);
                    msg.getData().putInt("position_y", 0);
                    msg.sendToTarget();
                } else {
                    Log.e("DataUploadThread", "上传的数据错误，应该是255，实际是：" + data1);
                    continue;
                }
            }
        } catch (Exception e) {
            Log.e("DataUploadThread", "sockets not created", e);
            // Exceptions from setNotification, writeData or readData, and any interrupt during a
            // sleep, all end here with what=6.
            handler.obtainMessage(6).sendToTarget();
        }
    }
}
