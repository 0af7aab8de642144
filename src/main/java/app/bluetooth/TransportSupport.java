package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.dorbeza.lrapp.common.object.ApiResult;

import app.session.AppApplication;

/**
 * What both instrument links share: their messages and the instrument registration check
 * (api/public/device/check), which a link runs before measuring.
 */
public final class TransportSupport {

    static final int STATE = 10000;
    static final int DEVICE = 10004;
    static final int NOT_REGISTERED = 10009;
    static final int NO_NETWORK = 10010;

    private TransportSupport() {
    }

    static void post(Handler handler, int what, int arg1, BluetoothDevice device) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, arg1, 0);
        if (device != null) {
            Bundle data = new Bundle();
            data.putString("device_name", device.getName());
            data.putString("device_address", device.getAddress());
            message.setData(data);
        }
        message.sendToTarget();
    }

    /** Whether the instrument may measure; reports 10010 or 10009 when not. */
    public static boolean checkRegistered(Handler handler, BluetoothDevice device) {
        Context context = AppApplication.getInstance();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network.getActiveNetworkInfo() == null || !network.getActiveNetworkInfo().isConnected()) {
            post(handler, NO_NETWORK, 0, device);
            return false;
        }
        String dwdm = PreferenceManager.getDefaultSharedPreferences(context).getString("setting_dwdm", "");
        ApiResult result = ApiService.getInstance().checkDevice(dwdm, device.getName(), device.getAddress());
        if (!result.isSuccessful()) {
            post(handler, NOT_REGISTERED, 0, device);
            return false;
        }
        return true;
    }

    /**
     * The step before a link opens: a connection that reports to a screen runs the
     * registration check; an
     * admitted device is reported (10004). Gives false when the check refused it.
     */
    static boolean admit(Handler handler, boolean verify, BluetoothDevice device) {
        if (verify && !checkRegistered(handler, device)) {
            return false;
        }
        post(handler, DEVICE, 0, device);
        return true;
    }
}
