package locator;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Stand-in for the rebar locator (a device, not rebuilt). It is handed the commands the app writes
 * to its BLE characteristic and notifies its frames through the given sink. The start command
 * 40 00 02 73 75 is answered FF FE and the scan header: mode (1-based), 12 name bytes, member type,
 * X and Y design cover, X and Y bar diameter. The app's other commands are blank in its source, so
 * they are only recorded. The keys and the probe send the frames the app parses: FF FC dir row
 * (row start), FF FD cmd [row] (row end, delete, next row, confirm, save, exit, reset) and
 * FF FF wy(2) signal zuobiao gjwy(2) cover current (live). Readings come from the caller.
 */
public class RebarLocator {

    private final Consumer<byte[]> notify;
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public int smlx;
    public String gjmc;
    public int gjlx;
    public int xsjhd;
    public int ysjhd;
    public int xsjzj;
    public int ysjzj;

    public RebarLocator(Consumer<byte[]> notify) {
        this.notify = notify;
    }

    /** A command written by the app. */
    public void write(byte[] command) {
        received.write(command, 0, command.length);
        if (Arrays.equals(command, new byte[] {0x40, 0x00, 0x02, 0x73, 0x75})) {
            byte[] name = Arrays.copyOf(gjmc.getBytes(StandardCharsets.UTF_8), 12);
            byte[] header = new byte[2 + 1 + 12 + 5];
            header[0] = (byte) 0xFF;
            header[1] = (byte) 0xFE;
            header[2] = (byte) smlx;
            System.arraycopy(name, 0, header, 3, 12);
            header[15] = (byte) gjlx;
            header[16] = (byte) xsjhd;
            header[17] = (byte) ysjhd;
            header[18] = (byte) xsjzj;
            header[19] = (byte) ysjzj;
            notify.accept(header);
        }
    }

    /** The user starts a row: direction 0 X / 1 Y, row 1-based. */
    public void rowStart(int direction, int row) {
        notify.accept(new byte[] {(byte) 0xFF, (byte) 0xFC, (byte) direction, (byte) row});
    }

    /** A key: 1 exit, 2 save, 3 reset, 5 row end, 6 confirm, 7 next row. */
    public void key(int command) {
        notify.accept(new byte[] {(byte) 0xFF, (byte) 0xFD, (byte) command});
    }

    /** The user deletes a row (1-based, rows 6-10 are Y). */
    public void deleteRow(int row) {
        notify.accept(new byte[] {(byte) 0xFF, (byte) 0xFD, 4, (byte) row});
    }

    /** The probe at displacement wy (mm) with its signal; cover > 0 when it finds a bar at gjwy. */
    public void live(int wy, int signal, int zuobiao, int gjwy, int cover, int current) {
        notify.accept(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) (wy >> 8), (byte) wy, (byte) signal, (byte) zuobiao,
                (byte) (gjwy >> 8), (byte) gjwy, (byte) cover, (byte) current});
    }
}
