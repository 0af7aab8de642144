package task;

import com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity;
import com.langrui.pms.R;

import app.ixdatia.WifiConnector;
import app.update.DialogHelper;

/**
 * The sampling screen lost the camera's Wi-Fi (mode 1): unregisters the receiver, drops the
 * progress dialog, shows the failure alert and sets state 5, as the calibration screen does.
 */
public class ScanTimeoutTask implements Runnable {

    public final CkyCaiyangActivity activity;
    public final int mode;

    public ScanTimeoutTask(CkyCaiyangActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        WifiConnector wifiConnector = activity.wifiConnector;
        if (wifiConnector != null) {
            wifiConnector.unregisterReceiver();
            activity.wifiConnector = null;
        }
        DialogHelper.dismissDialog(activity.progressDialog);
        activity.progressDialog = null;
        DialogHelper.showAlertDialog(activity, R.string.cky_common_device_wifi_connect_failed);
        activity.setState(5);
    }
}
