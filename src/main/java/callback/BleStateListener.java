package callback;

import android.bluetooth.BluetoothGatt;

/**
 * Told by BleService when the device's services are known.
 */
public interface BleStateListener {

    void onServicesDiscovered(BluetoothGatt gatt, int status);
}
