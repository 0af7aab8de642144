package gauge;

import java.io.ByteArrayOutputStream;
import java.util.function.Consumer;

/**
 * Stand-in for the slab-thickness gauge (a device, not rebuilt). It is handed the commands the app
 * writes to its BLE characteristic and notifies its answers through the given sink: start streaming
 * 40 32 53 85, read initial values 40 32 58 8A (answered 40 36 58 V1 V2 sum), write initial values
 * 40 36 58 V1 V2 sum. While streaming, measure(mm, sector) sends the frame FF FF hi lo sector 00 signal.
 * Readings come from the caller.
 */
public class ThicknessGauge {

    private final Consumer<byte[]> notify;
    private boolean streaming;
    public int initial1;
    public int initial2;
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public ThicknessGauge(Consumer<byte[]> notify, int initial1, int initial2) {
        this.notify = notify;
        this.initial1 = initial1;
        this.initial2 = initial2;
    }

    private static byte sum(byte[] frame) {
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** A command written by the app. */
    public void write(byte[] command) {
        received.write(command, 0, command.length);
        if (command.length < 4 || command[0] != 0x40) {
            return;
        }
        if (command[1] == 0x32 && command[2] == 0x53) {
            streaming = true;
        } else if (command[1] == 0x32 && command[2] == 0x58) {
            byte[] answer = {0x40, 0x36, 0x58, (byte) (initial1 >> 8), (byte) initial1, (byte) (initial2 >> 8), (byte) initial2, 0};
            answer[answer.length - 1] = sum(answer);
            notify.accept(answer);
        } else if (command[1] == 0x36 && command[2] == 0x58 && command.length >= 8) {
            initial1 = ((command[3] & 0xFF) << 8) | (command[4] & 0xFF);
            initial2 = ((command[5] & 0xFF) << 8) | (command[6] & 0xFF);
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** The probe reads a thickness (mm) in a sector (1-8, 9 centre). */
    public void measure(int mm, int sector) {
        if (streaming) {
            notify.accept(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) (mm >> 8), (byte) mm, (byte) sector, 0, 80});
        }
    }
}
