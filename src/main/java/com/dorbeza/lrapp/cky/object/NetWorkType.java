/*
 * Numeric codes for network state: none, Wi-Fi, or another network.
 */
package com.dorbeza.lrapp.cky.object;

public class NetWorkType {
	public static int No_NetWork = 0;
	public static int Wifi = 1;
	public static int Other_NetWork = 2;
}
