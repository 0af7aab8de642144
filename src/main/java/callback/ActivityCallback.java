package callback;

import android.bluetooth.BluetoothGatt;

/**
 * Told by BleService when the link to the device connects or drops.
 */
public interface ActivityCallback {

    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);
}
