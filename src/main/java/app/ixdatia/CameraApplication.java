package app.ixdatia;

import com.velrevia.sdk.VelreViaSDK;
import com.velrevia.sdk.HiManageLib;

import app.session.AppApplication;

public class CameraApplication extends AppApplication {
    public static final String TAG = CameraApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        HiManageLib manageLib = new HiManageLib();
        // Starts the camera SDK after the base application is set up. The init result arrives in
        // VelreViaInitListener.
        VelreViaSDK.init(this, new VelreViaInitListener(this));
    }
}
