/*
 * Reads a byte stream from a BleService one value at a time and turns each frame into a Handler
 * message, which sendToTarget delivers to the handler's thread. Every frame must start with 0xFF.
 * The second byte selects the frame kind: a command status frame (0xFD), a handset status frame
 * (0xFC) or a real-time data frame (0xFF). Each kind reads a fixed number of further bytes in a
 * fixed order and puts the decoded values into the message's data Bundle. The loop ends when
 * stopped is set, when an unknown second byte arrives, or when an exception is thrown.
 */
package upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorbeza.lrapp.common.ble.BleService;

import q5.HexUtils;

/**
 * @Description 数据上传线程
 */
public class DataUploadThread extends Thread {
    public BleService bleService;

    public Handler handler;

    /**
     * Volatile so that a write from another thread is seen by the loop; it is checked only at the
     * top of each frame, so the loop stops after the current frame is handled.
     */
    public volatile boolean stopped = false;

    public DataUploadThread(BleService bleService, Handler handler) {
        this.bleService = bleService;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();

        try {
            // Scratch buffer reused across frames; only indexes 0 to 3 are used, for the two
            // big-endian pairs.
            byte[] b = new byte[12];
            while (!stopped) {
                int b1 = bleService.readData();

                // A first byte other than 0xFF is dropped and the next byte is tried, so the loop
                // resynchronises on the next 0xFF.
                if (b1 != 0xFF) {
                    Log.e("DataUploadThread", "1上传的数据错误，应该是255，实际是：" + b1);
                    continue;
                }

                int b2 = bleService.readData();
                // The command type maps to a message what (0x01 to 7, 0x02 to 6, 0x03 to 8, 0x04
                // to 11, 0x05 to 10, 0x06 to 13, 0x07 to 12); any other type sends nothing.
                if (b2 == 0xFD) {// 命令状态
                    int cmdType = bleService.readData();
                    Message message = null;
                    if (cmdType == 0x01) {
                        message = handler.obtainMessage(7);
                    } else if (cmdType == 0x02) {
                        Log.e("DataUploadThread", "-------------------save cmd");
                        message = handler.obtainMessage(6);
                    } else if (cmdType == 0x03) {
                        message = handler.obtainMessage(8);
                    } else if (cmdType == 0x04) {
                        message = handler.obtainMessage(11);
                        // Only type 0x04 carries an extra row byte; it has to be read here so that
                        // the next frame starts on the right byte.
                        int row = bleService.readData();
                        message.getData().putInt("row", row);
                    } else if (cmdType == 0x05) {
                        message = handler.obtainMessage(10);
                    } else if (cmdType == 0x06) {
                        message = handler.obtainMessage(13);
                    } else if (cmdType == 0x07) {
                        message = handler.obtainMessage(12);
                    }
                    if (message != null) {
                        message.sendToTarget();
                    }
                } else if (b2 == 0xFC) {// 手持机状态
                    Message message = handler.obtainMessage(9);
                    Bundle bundle = message.getData();
                    // The device sends direction first and then row, so these two reads must stay
                    // in this order.
                    bundle.putInt("direction", bleService.readData());
                    bundle.putInt("row", bleService.readData());

                    message.sendToTarget();
                } else if (b2 == 0xFF) {// 实时数据
                    b[0] = (byte) bleService.readData();
                    b[1] = (byte) bleService.readData();
                    // Big-endian 16-bit value: bytes 0x01 and 0x2C give (1 << 8) + 44 = 300.
                    int wy = ((b[0] & 0xFF) << 8) + (b[1] & 0xFF);

                    // Unlike the other fields, xh is cast to byte and sign-extended, so 0x80 to
                    // 0xFF become -128 to -1 (for example 254 becomes -2).
                    int xh = (byte) bleService.readData();
                    int zuobiao = bleService.readData();

                    b[2] = (byte) bleService.readData();
                    b[3] = (byte) bleService.readData();
                    int gjwy = ((b[2] & 0xFF) << 8) + (b[3] & 0xFF);

                    int gjhd = bleService.readData();
                    int sshd = bleService.readData();

                    // Logs the frame as ten bytes, rebuilt with its two 0xFF header bytes.
                    Log.e("DataUploadThread", HexUtils.toHexString(new byte[]{(byte)255, (byte) 255, b[0], b[1], (byte) xh, (byte) zuobiao, b[2], b[3], (byte) gjhd,(byte)sshd}));

                    Message message = handler.obtainMessage(0);

                    Bundle bundle = message.getData();
                    bundle.putInt("wy", wy);
                    bundle.putInt("xh", xh);
                    bundle.putInt("zuobiao", zuobiao);
                    bundle.putInt("gjhd", gjhd);
                    bundle.putInt("gjwy", gjwy);
                    bundle.putInt("sshd", sshd);

                    message.sendToTarget();
                } else {
                    Log.e("DataUploadThread", "2上传的数据错误，应该是255，" + " 实际是：" + b2);
                    // An unknown frame kind ends the thread without sending a message, unlike a
                    // bad first byte, which only skips.
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception ends the thread and posts what 10005, but only if a handler was given.
            if (handler != null) {
                handler.obtainMessage(10005).sendToTarget();
            }
        }
    }

}
