package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileInputStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stick.UsbStick;

/**
 * The USB link to the stick stand-in: the host's bulk transfers go to the stick by the endpoint's
 * direction (use with {@code @Config(shadows = UsbStickConnection.class)}).
 */
@Implements(UsbDeviceConnection.class)
public class UsbStickConnection {

    /**
     * This field is static, so every connection shares one stick, and each plugIn replaces it.
     */
    static UsbStick stick;

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        // Claiming an interface always succeeds, whatever the interface and the force flag.
        return true;
    }

    @Implementation
    protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int length, int timeout) {
        // The request fields are ignored, so every control transfer gets this one byte.
        buffer[0] = 0; // GET MAX LUN: one unit
        return 1;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        // USB_DIR_IN is the device-to-host direction, so IN transfers read from the stick and OUT
        // transfers write to it. The stick's return value is passed back as the transfer count.
        return endpoint.getDirection() == UsbConstants.USB_DIR_IN
                ? stick.in(buffer, offset, length) : stick.out(buffer, offset, length);
    }

    /** The user plugs a blank stick in and allows the app to use it. */
    public static UsbStick plugIn(Context context) {
        stick = new UsbStick(8192);
        // Class 8, subclass 6 and protocol 80 are the USB mass-storage, SCSI and bulk-only codes
        // that libaums looks for when it finds devices.
        UsbInterface storage = new UsbInterface(0, 0, "storage", 8, 6, 80);
        // Address 0x81 has the direction bit set, so it is IN endpoint 1, and 0x02 is OUT endpoint
        // 2. Type 2 is bulk, with 512-byte packets.
        storage.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x02, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "stick", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {storage});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "stand-in",
                "stick", "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        // The second argument grants the app permission, so no permission dialog is needed.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        // The attach broadcast reaches any receivers the app has registered for a newly plugged
        // device.
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return stick;
    }

    /** The named file's bytes as a reader of the stick's file system finds them. */
    public static byte[] read(Context context, String name) throws Exception {
        // This takes the first mass-storage device, which is the one plugIn registered, so a stick
        // must already be plugged in.
        UsbMassStorageDevice device = UsbMassStorageDevice.getMassStorageDevices(context)[0];
        // init runs the storage setup through the shadowed control and bulk transfers above.
        device.init();
        for (UsbFile file : device.getPartitions().get(0).getFileSystem().getRootDirectory().listFiles()) {
            if (file.getName().equals(name)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = new UsbFileInputStream(file)) {
                    byte[] buffer = new byte[4096];
                    // The loop stops when read returns 0 or -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                return bytes.toByteArray();
            }
        }
        // Only the root directory is searched, so a file with that name in a subfolder also gives
        // null.
        return null;
    }
}
