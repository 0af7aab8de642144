/*
 * Times out the camera search on the sampling screen: when the countdown ends with no camera
 * found, it stops the search, replaces the progress dialog with a failure alert and sets the
 * activity's state to 5.
 */
package app.ixdatia;

import android.os.CountDownTimer;
import android.util.Log;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity;

import app.update.DialogHelper;

public class CaiyangSearchTimer extends CountDownTimer {
    public final CkyCaiyangActivity activity;

    public CaiyangSearchTimer(CkyCaiyangActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        synchronized (activity) {
            // CaiyangSearchListener sets searching under the same lock when a camera is found, and
            // then the timeout does nothing.
            if (activity.searching) return;
            Log.e("com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity", "--停止搜索");
            activity.searchSdk.stop();
            DialogHelper.dismissDialog(activity.progressDialog);
            DialogHelper.showAlertDialog(activity,
                    R.string.cky_common_device_connect_search_failed);
            activity.progressDialog = null;
            activity.setState(5);
        }
    }
}
