/*
 * Joins a Wi-Fi network by SSID and reports Wi-Fi changes to a NetworkListener. The constructor
 * registers one broadcast receiver for network-state, connectivity and Wi-Fi on/off broadcasts,
 * and that receiver passes each event to stateListener together with the SSID from WifiHelper's
 * WifiManager. connectToWifi reuses a configured network with the same SSID when it can see one.
 * Otherwise it builds a WPA2 request, using a WifiNetworkSpecifier on Android 10 and later and a
 * WifiConfiguration before that. Its network callback binds the process to the network once that
 * network is available.
 */
package app.ixdatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Log;

import app.cky.detect.WifiHelper;
import androidx.core.content.ContextCompat;

import java.util.List;

public class WifiConnector {
    public static final int DEFAULT_STATE = 0;
    public BroadcastReceiver receiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("k5.a", "mWifiConnectReceiver正在工作：" + intent.getAction());
            // Connectivity and network-state events need both stateListener and wifiHelper set,
            // and an event with no connection info is dropped as well.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && stateListener != null && wifiHelper != null) {
                WifiInfo wifiInfo = null;
                if (wifiHelper.wifiManager != null) {
                    wifiInfo = wifiHelper.wifiManager.getConnectionInfo();
                }
                if (wifiInfo == null) {
                    return;
                }
                // The NetworkInfo comes from the broadcast extra, while the SSID comes from the
                // current connection info.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                try {
                    // Waits 500 ms before reporting; a receiver registered without a handler runs
                    // on the main thread, so that thread is held for the whole wait.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Every connectivity broadcast that gets this far goes to onConnectionFailed
                // whatever its detailed state, so the listener has to check the state itself.
                stateListener.onConnectionFailed(networkInfo.getDetailedState(), networkInfo.getType(), wifiInfo.getSSID());
                int state = DEFAULT_STATE;
                Log.d("k5.a", "state  :" + networkInfo.toString());
                Log.d("k5.a", "state  :" + wifiInfo.getSSID());
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) && stateListener != null && wifiHelper != null) {
                WifiInfo wifiInfo = null;
                if (wifiHelper.wifiManager != null) {
                    wifiInfo = wifiHelper.wifiManager.getConnectionInfo();
                }
                if (wifiInfo == null) {
                    return;
                }
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                stateListener.onConnectionChanged(networkInfo.getDetailedState(),networkInfo.getType(),wifiInfo.getSSID());
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){
                // Only WIFI_STATE_ENABLED maps to true; every other state, including a missing
                // extra, is reported as false.
                int state =intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0);
                if(stateListener!=null){
                    stateListener.onConnectivityChanged(state == WifiManager.WIFI_STATE_ENABLED?true:false);
                }
            }
        }
    };

    public WifiConnector(Context ctx,WifiHelper wifiHelper) {
            this.context=ctx;
            this.wifiHelper=wifiHelper;
            // Registration holds the receiver's lock, the same one unregisterReceiver holds, and a
            // non-null receiverFilter marks the receiver as registered.
            synchronized (receiver) {

                if (receiverFilter == null) {

                    receiverFilter = new IntentFilter();
                    receiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    receiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    context.registerReceiver(receiver, receiverFilter);
                } else {
                    this.unregisterReceiver();
                }

        }
    }

    /**
     * For a new network on Android 10 and later it returns true without waiting; otherwise it
     * returns WifiHelper.connectToNetwork's result. The real outcome arrives later through the
     * callback and the broadcasts.
     */
    public boolean connectToWifi(String SSID){
        // look for a network that is already configured with this SSID
        WifiConfiguration conf = null;
        List<WifiConfiguration> configuredNetworks;
        // Without fine location permission, or while Wi-Fi is still off and gives no list, the
        // configured list is not searched, so a known network is handled as new.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && (configuredNetworks = wifiHelper.wifiManager.getConfiguredNetworks()) != null) {
            for (WifiConfiguration configured : configuredNetworks) {
                // Configured SSIDs are stored in double quotes, so the bare SSID is quoted before
                // comparing; for example, CAM1 is matched against the stored text "CAM1".
                if (configured.SSID.equals("\"" + SSID + "\"")) {
                    conf = configured;
                    break;
                }
            }
        }

        // Both paths share this callback: it goes to requestNetwork on Android 10 and later and to
        // WifiHelper.connectToNetwork otherwise.
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                ConnectivityManager cm = context.getApplicationContext().getSystemService(ConnectivityManager.class);
                // Binding sends this process's traffic through the joined network until the
                // binding is changed or cleared.
                cm.bindProcessToNetwork(network);
                Log.e("===", "==onAvailable===");
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.e("===", "==onUnavailable===");
                if (stateListener != null) {
                    // A request that cannot be met is reported to the listener as Wi-Fi being off.
                    stateListener.onConnectivityChanged(false);
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Log.e("===", "==onLost===");
            }


        };


        boolean success;
        if (conf == null) {
            // the network is not configured yet: add it with the device's default passphrase
            success = true;
            // The flag stays true on this path because requestNetwork returns no result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder();
                specifierBuilder.setSsid(SSID);
                specifierBuilder.setWpa2Passphrase("01234567");
                WifiNetworkSpecifier specifier = specifierBuilder.build();
                NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                requestBuilder.setNetworkSpecifier(specifier);
                NetworkRequest request = requestBuilder.build();
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).requestNetwork(request, networkCallback);
            } else {
                WifiConfiguration config = new WifiConfiguration();
                // All allowed sets are cleared first, so only the WPA-PSK settings set below
                // apply.
                config.allowedAuthAlgorithms.clear();
                config.allowedGroupCiphers.clear();
                config.allowedKeyManagement.clear();
                config.allowedPairwiseCiphers.clear();
                config.allowedProtocols.clear();
                config.SSID = "\"" + SSID + "\"";
                config.preSharedKey = "\"01234567\"";
                // hiddenSSID makes the system probe for the SSID, so the network can be joined
                // even when it is not broadcast.
                config.hiddenSSID = true;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.status = WifiConfiguration.Status.ENABLED;
                success = wifiHelper.connectToNetwork(config, context, networkCallback);
            }
        } else {
            success = wifiHelper.connectToNetwork(conf, context, networkCallback);
        }


        return success;
    }
    public WifiHelper wifiHelper;
    public IntentFilter receiverFilter = null;
    public Context context;
    /**
     * Set by callers after construction; while it is null, no events are reported.
     */
    public NetworkListener stateListener;
    /**
     * Unregisters only while receiverFilter shows a registration and then clears it, so calls
     * after the first do nothing.
     */
    public void unregisterReceiver() {
        synchronized (receiver) {
            if (receiverFilter != null) {
                context.unregisterReceiver(receiver);
                receiverFilter = null;
            }
        }
    }
}
