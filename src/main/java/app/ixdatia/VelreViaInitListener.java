/*
 * Receives the result of the camera SDK init started in CameraApplication: a failure is only
 * logged, and a success is logged and turns off the SDK's debug mode.
 */
package app.ixdatia;

import android.util.Log;

import com.velrevia.sdk.VelreViaSDK;
import com.velrevia.system.HiSystemValue;

public class VelreViaInitListener implements VelreViaSDK.VelreViaInitCallback {
    public VelreViaInitListener(CameraApplication cameraApplication) {
        super();
    }

    @Override
    public void onFali(int i, int j) {
        // Hi初始化失败
        Log.e(CameraApplication.TAG, "Hi初始化失败");
    }

    @Override
    public void onSuccess(int i, int j) {
        // Hi初始化成功
        Log.e(CameraApplication.TAG, "Hi初始化成功");
        HiSystemValue.DEBUG_MODE = false;
    }
}
