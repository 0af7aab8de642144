package com.velrevia.sdk;

import android.content.Context;

/**
 * Stand-in for the Wi-Fi camera SDK (not served): init reports success at once, as the SDK does
 * once its native part is loaded.
 */
public class VelreViaSDK {

    public interface VelreViaInitCallback {
        void onFali(int code, int detail);

        void onSuccess(int code, int detail);
    }

    public static void init(Context context, VelreViaInitCallback callback) {
        callback.onSuccess(0, 0);
    }
}
