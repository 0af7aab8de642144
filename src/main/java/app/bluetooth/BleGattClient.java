package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.session.AppApplication;

/**
 * The BLE link to an instrument (see BluetoothTransport for its messages): service ffe0, writes to
 * its writable characteristic, reads what its notifying characteristic sends. A connection that
 * reports to a screen first runs the instrument registration check.
 */
public class BleGattClient extends InstrumentLink {

    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static BleGattClient instance;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private final BlockingQueue<Byte> received = new LinkedBlockingQueue<>();

    /**
     * A new link, kept as instance. verify is the callers' word for a link made to measure; the
     * registration check itself follows each connection (InstrumentLink.connect).
     */
    public static BleGattClient create(boolean verify) {
        instance = new BleGattClient();
        return instance;
    }

    @Override
    void open(BluetoothDevice device) {
        gatt = device.connectGatt(AppApplication.getInstance(), false, new Callback(device));
    }

    private class Callback extends BluetoothGattCallback {
        private final BluetoothDevice device;

        Callback(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setState(state == 3 ? 5 : 4, device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE);
            if (service == null) {
                setState(4, device);
                return;
            }
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int properties = c.getProperties();
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writer = c;
                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    g.setCharacteristicNotification(c, true);
                    BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
                    if (config != null) {
                        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(config);
                    }
                }
            }
            setState(writer == null ? 4 : 3, device);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            for (byte b : c.getValue()) {
                received.add(b);
            }
        }
    }

    @Override
    public void stop() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        state = 0;
    }

    @Override
    public void write(byte[] data) {
        if (gatt != null && writer != null) {
            writer.setValue(data);
            gatt.writeCharacteristic(writer);
        }
    }

    /** The next notified byte, waiting up to 30 s; -1 without one. */
    @Override
    public int available() throws IOException {
        try {
            Byte b = received.poll(30, TimeUnit.SECONDS);
            return b == null ? -1 : b & 0xFF;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
