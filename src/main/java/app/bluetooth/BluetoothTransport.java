package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.IOException;

/**
 * A link to an instrument (classic serial or BLE). It reports to its handler: 10000 with arg1 the
 * state (2 connecting, 3 connected, 4 failed, 5 lost), 10004 the device (bundle device_name,
 * device_address), 10009 a device that is not registered, 10010 no network for the registration
 * check.
 */
public interface BluetoothTransport {

    void setHandler(Handler handler);

    void connect(BluetoothDevice device);

    void stop();

    void write(byte[] data);

    /** Fills the buffer with the next bytes from the instrument. */
    void read(byte[] buffer) throws IOException;

    /** The next byte from the instrument (blocking), or -1 when the link is down. */
    int available() throws IOException;
}
