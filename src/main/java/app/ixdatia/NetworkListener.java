/*
 * Callbacks for network events: availability changes, and connection failures or state changes
 * with state, network type and reason.
 */
package app.ixdatia;

import android.net.NetworkInfo;

/**
 * 网络监听
 */
public interface NetworkListener {

	void onConnectivityChanged(boolean isAvailable);

	void onConnectionFailed(NetworkInfo.DetailedState state, int networkType,
			String reason);

	void onConnectionChanged(NetworkInfo.DetailedState state, int networkType, String reason);

}
