package collector;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Stand-in for the crack-width observer's BLE collector (a device, not rebuilt). It is handed what
 * the app writes and notifies its frames (0x40, length, code, data, 8-bit sum of the length bytes
 * and the rest) through the given sink: "TTM:CONNECTED" is answered with the status frame 0x66
 * (charging 2/0, battery %, temperature big-endian), the serial request 0x5E with its serial, and
 * the hot key sends 0x65. Battery, temperature and serial come from the caller.
 */
public class CrackCollector {

    private final Consumer<byte[]> notify;
    public int battery;
    public boolean charging;
    public int temperature;
    public String serial;

    public CrackCollector(Consumer<byte[]> notify) {
        this.notify = notify;
    }

    /** What the app wrote to the collector. */
    public void write(byte[] data) {
        if (new String(data, StandardCharsets.US_ASCII).startsWith("TTM:CONNECTED")) {
            notify.accept(frame(0x66, charging ? 2 : 0, battery, temperature >> 8, temperature));
        } else if (data.length > 3 && data[0] == 0x40 && data[3] == 0x5E) {
            byte[] reply = new byte[21];
            reply[0] = 0x5E;
            byte[] text = serial.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(text, 0, reply, 1, Math.min(20, text.length));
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
