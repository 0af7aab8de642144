package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.dorbeza.lrapp.base.activity.DeviceListActivity;

/**
 * A screen that connects an instrument: after Bluetooth is turned on (request 2) the device picker
 * opens (request 1), and the picked device goes to onDeviceSelected.
 */
public class BaseActivity extends app.base.BaseActivity {

    public BluetoothAdapter bluetoothAdapter;

    public void onDeviceSelected(BluetoothDevice device) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
        } else if (requestCode == 1) {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            onDeviceSelected(bluetoothAdapter.getRemoteDevice(data.getStringExtra("device_address")));
        }
    }
}
