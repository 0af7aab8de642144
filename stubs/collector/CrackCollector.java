package collector;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Stand-in for the crack-width observer's BLE collector (a device, not rebuilt). It is handed what
 * the app writes and notifies its frames (0x40, length, code, data, 8-bit sum of the length bytes
 * and the rest) through the given sink: "TTM:CONNECTED" is answered with the status frame 0x66
 * (charging 2/0, battery %, temperature big-endian), the serial request 0x5E with its serial, the
 * boot-information request 0x5F with its boot count and running seconds, the version request 0x46
 * with its model, serial and firmware version, the enable query 0x48, and a firmware update (packets
 * 40 15 len idx data sum, each acknowledged 40 16 idx sum, then the end 40 17 sum, acknowledged
 * 40 18 01 sum; the received firmware is kept). The hot key sends 0x65. All values come from the
 * caller.
 */
public class CrackCollector {

    private final Consumer<byte[]> notify;
    public int battery;
    public boolean charging;
    public int temperature;
    public String serial;
    public String model;
    public int bootCount;
    public int runSeconds;
    public int[] firmware = new int[3];
    public final java.io.ByteArrayOutputStream installed = new java.io.ByteArrayOutputStream();

    public CrackCollector(Consumer<byte[]> notify) {
        this.notify = notify;
    }

    /** What the app wrote to the collector. */
    public void write(byte[] data) {
        if (data.length > 5 && data[0] == 0x40 && data[1] == 0x15) {
            installed.write(data, 5, ((data[2] & 0xFF) << 8) | (data[3] & 0xFF));
            notify.accept(new byte[] {0x40, 0x16, data[4], (byte) (0x56 + data[4])});
            return;
        }
        if (data.length == 3 && data[0] == 0x40 && data[1] == 0x17) {
            notify.accept(new byte[] {0x40, 0x18, 0x01, 0x59});
            return;
        }
        if (new String(data, StandardCharsets.US_ASCII).startsWith("TTM:CONNECTED")) {
            notify.accept(frame(0x66, charging ? 2 : 0, battery, temperature >> 8, temperature));
        } else if (data.length > 3 && data[0] == 0x40 && data[3] == 0x5E) {
            byte[] reply = new byte[21];
            reply[0] = 0x5E;
            byte[] text = serial.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(text, 0, reply, 1, Math.min(20, text.length));
            notify.accept(frame(reply));
        } else if (data.length > 3 && data[0] == 0x40 && data[3] == 0x5F) {
            notify.accept(frame(0x5F, bootCount >> 24, bootCount >> 16, bootCount >> 8, bootCount,
                    runSeconds >> 24, runSeconds >> 16, runSeconds >> 8, runSeconds));
        } else if (data.length > 3 && data[0] == 0x40 && data[3] == 0x48) {
            notify.accept(frame(0x48, 0));
        } else if (data.length > 3 && data[0] == 0x40 && data[3] == 0x46) {
            byte[] reply = new byte[22];
            reply[0] = 0x46;
            System.arraycopy(model.getBytes(StandardCharsets.US_ASCII), 0, reply, 1, Math.min(8, model.length()));
            System.arraycopy(serial.getBytes(StandardCharsets.US_ASCII), 0, reply, 9, Math.min(10, serial.length()));
            for (int i = 0; i < 3; i++) {
                reply[19 + i] = (byte) firmware[i];
            }
            notify.accept(frame(reply));
        }
    }

    /** The user presses the collector's key. */
    public void hotKey() {
        notify.accept(frame(0x65));
    }

    private static byte[] frame(int... command) {
        byte[] bytes = new byte[command.length];
        for (int i = 0; i < command.length; i++) {
            bytes[i] = (byte) command[i];
        }
        return frame(bytes);
    }

    private static byte[] frame(byte[] command) {
        byte[] frame = Arrays.copyOf(new byte[] {0x40, 0, (byte) (command.length + 1)}, command.length + 4);
        System.arraycopy(command, 0, frame, 3, command.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
