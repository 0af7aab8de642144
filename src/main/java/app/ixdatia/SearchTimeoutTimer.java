/*
 * Ends the camera search on the calibration screen when the countdown runs out; it only stops the
 * search, with no dialog or state change, and does so even if a camera was already found.
 */
package app.ixdatia;

import android.os.CountDownTimer;
import android.util.Log;

import com.dorbeza.lrapp.cky.activity.CkyBiaodingActivity;

public class SearchTimeoutTimer extends CountDownTimer {
    public final CkyBiaodingActivity activity;

    public SearchTimeoutTimer(CkyBiaodingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        Log.e("com.dorbeza.lrapp.cky.activity.CkyBiaodingActivity", "停止搜索");
        activity.searchSdk.stop();
    }
}
