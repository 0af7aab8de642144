/*
 * Builds command frames in the same layout DataReadThread parses: 0x40, a two-byte length, then a
 * code. It writes them to the serial Bluetooth link and, for sendMeasure, waits for the matching
 * reply. A ResponseWaiter registered with DataReadThread captures the frame carrying the sent
 * code. checksum closes each frame with the low byte of a sum.
 */
package app.csy;

import android.util.Log;

import java.io.ByteArrayOutputStream;

import q5.HexUtils;
import app.bluetooth.SerialBluetoothManager;

// 发送指令，等待结果
public class DeviceCommander {


    /**
     * Keeps the most recent frame whose byte 3 matches the code. response is volatile because the
     * reader thread writes it while the caller polls.
     */
    public static class ResponseWaiter extends PacketListener {
        public ResponseWaiter(byte filterCode) {
            this.filter = new byte[]{filterCode};
        }

        public volatile byte[] response = null;

        @Override
        public void onPacketReceived(byte[] response) {
            this.response = response;
        }

        public byte[] awaitResponse() {
            // 10秒超时
            long time = System.currentTimeMillis();
            // Polls every 200 ms and returns null if nothing arrived within 10 seconds.
            while (response == null && System.currentTimeMillis() -time < 10 * 1000) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
    }




    public static DeviceCommander sharedInstance = null;


    public Integer sendMeasure(int code, String text, int first, int second, int third) {

        if (text == null) {
            text = "";
        }

        byte[] textBytes = text.getBytes();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(10);

        // 包头
        outputStream.write(0x40); //@

        // 字节长度(包括S和校验码)，文本最多16字节
        outputStream.write((9 + Math.min(textBytes.length, 16)>> 8) & 0xFF );
        // The length covers 'S', the code, six data bytes, up to 16 text bytes and the checksum.
        // Text "AB" gives 9 + 2 = 11, written as 00 0B, for a 14-byte frame.
        outputStream.write((9 + Math.min(textBytes.length, 16)) & 0xFF );
        // 开始采样
        outputStream.write('S');
        // 编码
        outputStream.write(code);
        // 数据区
        outputStream.write((first  >> 8) & 0xFF);
        // Each of the three values is sent as two bytes, high first, so only its low 16 bits are
        // kept.
        outputStream.write(first & 0xFF);
        outputStream.write((second  >> 8) & 0xFF);
        outputStream.write(second & 0xFF);
        outputStream.write((third >> 8) & 0xFF);
        outputStream.write(third & 0xFF);
        // 文本
        outputStream.write(textBytes,0, Math.min(textBytes.length, 16));
        // 校验和
        byte[] bytes = outputStream.toByteArray();
        outputStream.write(checksum(bytes, bytes.length));

        bytes = outputStream.toByteArray();
        // bytes[3] is 'S', so the waiter accepts the first frame coded 'S' that arrives after
        // registration.
        ResponseWaiter waiter = new ResponseWaiter(bytes[3]);
        try {
            Log.e(tag, "发送开始检测指令：" + HexUtils.toHexString(bytes));
            DataReadThread.getInstance().addListener(waiter);

            SerialBluetoothManager.instance.write(bytes);

            byte[] respBytes = waiter.awaitResponse();
            Log.e(tag, "开始指令收到回复:" + HexUtils.toHexString(respBytes));

            if (respBytes == null || respBytes.length != 7) {
                return null;
            }

            // A valid reply has exactly 7 bytes. Bytes 4 and 5 form an unsigned big-endian value,
            // for example 01 2C gives 300.
            int sp = ((respBytes[4]&0xFF) << 8) + (respBytes[5]&0xFF);
            return sp;
        } catch (Exception e) {
            throw e;
        } finally {
            DataReadThread.getInstance().removeListener(waiter);
        }

    }

    /**
     * Sends a one-value command with no reply awaited: 40 00 04 code hi lo sum. Used for the sound
     * speed ('V') and the re-measure of one spacing ('C'); these two frames are the app's own
     * design, as the instrument's are unknown.
     */
    public void sendValue(char code, int value) {
        byte[] bytes = {0x40, 0x00, 0x04, (byte) code, (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF), 0};
        // Sums indices 1 to 5. For 'V' and 1500 (05 DC) this is 0 + 4 + 86 + 5 + 220 = 315, whose
        // low byte 0x3B is stored.
        bytes[6] = checksum(bytes, 6);
        Log.e(tag, "发送指令：" + HexUtils.toHexString(bytes));
        SerialBluetoothManager.instance.write(bytes);
    }

    public static DeviceCommander getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DeviceCommander();
        }
        return sharedInstance;
    }

    public String tag = DeviceCommander.class.getName();

    public final byte checksum(byte[] bytes, int length) {
        int result = 0;
        // Starting at index 1 excludes the 0x40 header. Adding signed bytes leaves the low 8 bits
        // the same as an unsigned sum.
        for (int i=1; i<length; i++) {
            result += bytes[i];
        }
        return (byte)result;
    }
}
