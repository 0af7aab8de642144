package stick;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for a USB stick (a device, not rebuilt): a block store of 512-byte sectors, formatted
 * FAT32 without a partition table when it is made, that answers the USB mass-storage bulk-only
 * transport: a 31-byte command block in, the data, a 13-byte status out. The SCSI commands it
 * knows are INQUIRY, TEST UNIT READY, READ CAPACITY(10), READ(10) and WRITE(10); others fail.
 * The caller hands it the host's bulk transfers, OUT ones to {@link #out} and IN ones to
 * {@link #in}.
 */
public class UsbStick {

    private static final int SECTOR = 512;
    private static final int RESERVED = 32;

    private final byte[] image;
    private ByteBuffer toHost = ByteBuffer.allocate(0);
    private final ByteBuffer status = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
    private int writeOffset;
    private int writeRemaining;

    public UsbStick(int sectors) {
        image = new byte[sectors * SECTOR];
        format(sectors);
    }

    /** An empty FAT32 volume: boot sector, FS info, two FATs, the root directory in cluster 2. */
    private void format(int sectors) {
        int fatSectors = ((sectors - RESERVED) * 4 + SECTOR - 1) / SECTOR;
        int clusters = sectors - RESERVED - 2 * fatSectors;
        ByteBuffer boot = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN);
        boot.put(0, (byte) 0xEB).put(1, (byte) 0x58).put(2, (byte) 0x90);
        boot.putShort(11, (short) SECTOR).put(13, (byte) 1).putShort(14, (short) RESERVED).put(16, (byte) 2);
        boot.put(21, (byte) 0xF8).putInt(32, sectors).putInt(36, fatSectors).putShort(40, (short) 0);
        boot.putInt(44, 2).putShort(48, (short) 1).putShort(50, (short) 6).put(66, (byte) 0x29);
        System.arraycopy("USB STICK  FAT32   ".getBytes(), 0, image, 71, 19);
        boot.put(510, (byte) 0x55).put(511, (byte) 0xAA);
        ByteBuffer info = ByteBuffer.wrap(image, SECTOR, SECTOR).slice().order(ByteOrder.LITTLE_ENDIAN);
        info.putInt(0, 0x41615252).putInt(484, 0x61417272).putInt(488, clusters - 1).putInt(492, 3)
                .putInt(508, 0xAA550000);
        for (int fat = 0; fat < 2; fat++) {
            ByteBuffer table = ByteBuffer.wrap(image, (RESERVED + fat * fatSectors) * SECTOR, 12)
                    .slice().order(ByteOrder.LITTLE_ENDIAN);
            table.putInt(0, 0x0FFFFFF8).putInt(4, 0x0FFFFFFF).putInt(8, 0x0FFFFFFF);
        }
        // the root directory holds the volume's name, as on a stick named when it was formatted
        int root = (RESERVED + 2 * fatSectors) * SECTOR;
        System.arraycopy("USB STICK  ".getBytes(), 0, image, root, 11);
        image[root + 11] = 0x08;
    }

    /** A bulk OUT transfer from the host: a command block, or the data of a WRITE(10). */
    public synchronized int out(byte[] buffer, int offset, int length) {
        if (writeRemaining > 0) {
            int n = Math.min(length, writeRemaining);
            System.arraycopy(buffer, offset, image, writeOffset, n);
            writeOffset += n;
            writeRemaining -= n;
            return n;
        }
        ByteBuffer cbw = ByteBuffer.wrap(buffer, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
        if (length != 31 || cbw.getInt(0) != 0x43425355) {
            return -1;
        }
        boolean ok = execute(Arrays.copyOfRange(buffer, offset + 15, offset + 31));
        status.clear();
        status.putInt(0, 0x53425355).putInt(4, cbw.getInt(4)).putInt(8, 0).put(12, (byte) (ok ? 0 : 1));
        return length;
    }

    /** A bulk IN transfer to the host: the data of the last command, then its status. */
    public synchronized int in(byte[] buffer, int offset, int length) {
        ByteBuffer source = toHost.hasRemaining() ? toHost : status;
        int n = Math.min(length, source.remaining());
        source.get(buffer, offset, n);
        return n;
    }

    private boolean execute(byte[] command) {
        ByteBuffer cb = ByteBuffer.wrap(command);
        toHost = ByteBuffer.allocate(0);
        switch (command[0]) {
            case 0x00: // TEST UNIT READY
                return true;
            case 0x12: { // INQUIRY: a removable direct-access device
                byte[] inquiry = new byte[36];
                inquiry[1] = (byte) 0x80;
                inquiry[4] = 31;
                System.arraycopy("STAND-INUSB STICK       1.0 ".getBytes(), 0, inquiry, 8, 28);
                toHost = ByteBuffer.wrap(inquiry);
                return true;
            }
            case 0x25: // READ CAPACITY(10): last block address and block length
                toHost = ByteBuffer.allocate(8).putInt(image.length / SECTOR - 1).putInt(SECTOR);
                toHost.flip();
                return true;
            case 0x28: { // READ(10)
                int start = cb.getInt(2) * SECTOR;
                int bytes = (cb.getShort(7) & 0xFFFF) * SECTOR;
                if (start < 0 || start + bytes > image.length) {
                    return false;
                }
                toHost = ByteBuffer.wrap(Arrays.copyOfRange(image, start, start + bytes));
                return true;
            }
            case 0x2A: { // WRITE(10)
                writeOffset = cb.getInt(2) * SECTOR;
                writeRemaining = (cb.getShort(7) & 0xFFFF) * SECTOR;
                if (writeOffset < 0 || writeOffset + writeRemaining > image.length) {
                    writeRemaining = 0;
                    return false;
                }
                return true;
            }
            default:
                return false;
        }
    }
}
