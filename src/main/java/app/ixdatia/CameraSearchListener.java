/*
 * Handles a camera found by the search on the calibration screen: it stops the search, builds a
 * camera for the found UID with fixed credentials, registers the activity for its session events
 * and connects.
 */
package app.ixdatia;

import android.util.Log;

import com.velrevia.tools.HiSearchSDK;
import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.activity.CkyBiaodingActivity;
import com.dorbeza.lrapp.cky.object.MyCamera;

public class CameraSearchListener implements HiSearchSDK.ISearchResult {
    public final CkyBiaodingActivity activity;

    public CameraSearchListener(CkyBiaodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveSearchResult(HiSearchSDK.HiSearchResult result) {
        activity.searchSdk.stop();
        Log.e("com.dorbeza.lrapp.cky.activity.CkyBiaodingActivity", "发现设备：" + null + " " + result.uid);
        // Each result builds a new camera and assigns it to the activity, replacing any earlier
        // instance.
        activity.camera = new MyCamera(activity.getApplicationContext(), activity
                .resources.getString(R.string.cky_common_device_camera),
                result.uid,
                "admin",
                "admin");
        activity.camera.registerIOSessionListener(activity);
        activity.camera.connect();
    }
}
