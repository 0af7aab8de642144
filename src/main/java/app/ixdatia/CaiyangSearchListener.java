/*
 * Reacts to a camera reported by the device search on the sampling screen: it stops the search,
 * saves the camera's UID in settings and connects to it.
 */
package app.ixdatia;

import android.util.Log;

import com.velrevia.tools.HiSearchSDK;
import com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity;

import app.session.AppApplication;

public class CaiyangSearchListener implements HiSearchSDK.ISearchResult {
    public final CkyCaiyangActivity activity;

    public CaiyangSearchListener(CkyCaiyangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveSearchResult(HiSearchSDK.HiSearchResult result) {
        // Locking the activity orders this against CaiyangSearchTimer.onFinish, and setting
        // searching first makes that timer skip its failure alert.
        synchronized (activity) {
            Log.d("com.dorbeza.lrapp.cky.activity.CkyCaiyangActivity", "搜索到摄像头：" + result.uid);
            activity.searching = true;
            activity.searchSdk.stop();
            AppApplication.putStringSetting("PM_SAVE_CKY_CAM_UID", result.uid);
            activity.connectCamera(result.uid);
        }
    }
}
