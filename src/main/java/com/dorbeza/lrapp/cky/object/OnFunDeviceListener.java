/*
 * Callback contract adding notifications for AP device list changes and scan completion.
 */
package com.dorbeza.lrapp.cky.object;

public interface OnFunDeviceListener  extends OnFunListener {
	public abstract void onAPDeviceListChanged();

	public abstract void onAPDeviceScanCompleted();
}
