/*
 * Keeps one GATT link for the components bound to it. Callers call initialize() first and then
 * connect(address). Connection-state changes go to connectionStateListener, and once the link is
 * up, service discovery starts here; its result goes to servicesDiscoveredListener.
 * setNotification and writeData find a characteristic by its service and characteristic UUID
 * strings on the current gatt, and do nothing or return false while there is no link or the
 * service is not found. Each notified value is split into bytes and queued in dataBuffer, which
 * readData drains one byte at a time, waiting until one arrives.
 */
package com.dorbeza.lrapp.common.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.bluetooth.TransportSupport;
import callback.ActivityCallback;
import callback.BleStateListener;

/**
 * The bound service holding one BLE link: connects by address, discovers the services itself, tells
 * the listeners, writes to a characteristic and hands out the notified bytes one by one.
 */
public class BleService extends Service {

    /**
     * The standard Client Characteristic Configuration descriptor. Writing to it asks the remote
     * device to send notifications; setCharacteristicNotification alone only turns on delivery on
     * this side.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /**
     * Handed out by onBind, so a bound client reaches this instance through
     * LocalBinder.getService().
     */
    private final IBinder binder = new LocalBinder();
    /** The notified bytes not yet read. */
    public final BlockingQueue<Byte> dataBuffer = new LinkedBlockingQueue<>();
    /** Whether the link is up. */
    public boolean connected;
    private BluetoothAdapter adapter;
    /**
     * Null while there is no link; disconnect sets it back to null, and characteristic() then
     * returns null.
     */
    private BluetoothGatt gatt;

    public ActivityCallback connectionStateListener;
    public BleStateListener servicesDiscoveredListener;

    /**
     * Platform callbacks for the link opened in connect(); they update connected and dataBuffer
     * and pass events on to the listeners.
     */
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any state other than connected, including a disconnect with an error status, leaves
            // connected false.
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            // the listener is told first: it names who hears of the services
            if (connectionStateListener != null) {
                connectionStateListener.onConnectionStateChange(g, status, newState);
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts here on every connection, so callers only wait for
                // servicesDiscoveredListener.
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // With no listener set, the result is dropped, but characteristic() still finds
            // services because it asks gatt directly.
            if (servicesDiscoveredListener != null) {
                servicesDiscoveredListener.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Bytes are queued in arrival order; for example, a value {0x01, 0xFE} adds two
            // entries that readData returns as 1 and 254.
            for (byte b : c.getValue()) {
                dataBuffer.add(b);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean initialize() {
        // False on a device without Bluetooth; adapter then stays null and connect always returns
        // false.
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // Any earlier link is closed first, so at most one gatt is open at a time.
        disconnect();
        // Drops bytes left from the previous link so they are not read as data from the new one.
        dataBuffer.clear();
        // autoConnect false asks for a direct connection attempt instead of waiting in the
        // background for the device.
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
        // the platform reports no "connecting" state; the listeners show their wait for it
        if (gatt != null && connectionStateListener != null) {
            connectionStateListener.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTING);
        }
        // True only means the attempt started; whether it succeeded arrives later in
        // onConnectionStateChange.
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            // disconnect() ends the link and close() frees the client; gatt is then nulled so
            // later writes find no characteristic.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        // close() brings no disconnect callback
        connected = false;
    }

    /** The instrument registration check (a licence check). */
    public boolean isRegistered(BluetoothDevice device) {
        return TransportSupport.checkRegistered(null, device);
    }

    private BluetoothGattCharacteristic characteristic(String serviceUuid, String charUuid) {
        // Null before discovery has finished as well, since getService finds nothing until then.
        if (gatt == null || gatt.getService(UUID.fromString(serviceUuid)) == null) {
            return null;
        }
        return gatt.getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(charUuid));
    }

    public void setNotification(String serviceUuid, String charUuid, boolean enabled) {
        BluetoothGattCharacteristic c = characteristic(serviceUuid, charUuid);
        if (c == null) {
            return;
        }
        gatt.setCharacteristicNotification(c, enabled);
        BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
        // A characteristic without this descriptor gets only the local enable from the line above.
        if (config != null) {
            config.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);
        }
    }

    public boolean writeData(String serviceUuid, String charUuid, byte[] data) {
        BluetoothGattCharacteristic c = characteristic(serviceUuid, charUuid);
        if (c == null) {
            return false;
        }
        c.setValue(data);
        // Returns whether the write was started; the device's reply would arrive in
        // onCharacteristicWrite, which this callback does not override.
        return gatt.writeCharacteristic(c);
    }

    /** The next notified byte (0-255), waiting for it. */
    public int readData() throws InterruptedException {
        // & 0xFF turns the signed byte into 0-255, for example (byte) -2 into 254. Waits until a
        // byte is queued, and throws if the waiting thread is interrupted.
        return dataBuffer.take() & 0xFF;
    }
}
