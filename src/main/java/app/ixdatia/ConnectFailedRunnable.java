/*
 * Reports a failed Wi-Fi connection on the calibration screen: it stops Wi-Fi broadcast listening,
 * closes the progress dialog, shows a failure alert and sets the activity's state to 5.
 */
package app.ixdatia;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.activity.CkyBiaodingActivity;

import app.update.DialogHelper;

public final class ConnectFailedRunnable implements Runnable {

    public final CkyBiaodingActivity activity;

    public ConnectFailedRunnable(CkyBiaodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WifiConnector wifiConnector = activity.wifiConnector;
        if (wifiConnector != null) {
            wifiConnector.unregisterReceiver();
            // Clearing the field means a later run finds null and does not unregister a second
            // time.
            activity.wifiConnector = null;
        }
        DialogHelper.dismissDialog(activity.progressDialog);
        activity.progressDialog = null;
        DialogHelper.showAlertDialog(activity,
                R.string.cky_common_device_wifi_connect_failed);
        activity.setState(5);
    }
}
