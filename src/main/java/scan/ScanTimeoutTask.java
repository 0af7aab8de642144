package scan;

import com.dorbeza.lrapp.base.activity.BleDeviceListActivity;

import com.langrui.pms.R;

/**
 * Ends a BLE scan of the device picker after its time is up and lets the user scan again.
 */
public class ScanTimeoutTask implements Runnable {

    private final BleDeviceListActivity activity;

    public ScanTimeoutTask(BleDeviceListActivity activity, int what) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.scanCallback != null) {
            activity.bluetoothAdapter.getBluetoothLeScanner().stopScan(activity.scanCallback);
            activity.scanCallback = null;
        }
        activity.setProgressBarIndeterminateVisibility(false);
        activity.setTitle(R.string.select_device);
        activity.scanButton.setEnabled(true);
    }
}
