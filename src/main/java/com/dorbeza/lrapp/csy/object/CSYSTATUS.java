/*
 * Nine status constants; ordinal() and values() follow the declared order.
 */
package com.dorbeza.lrapp.csy.object;

public enum CSYSTATUS {
	NORMAL, CONNECTING, CONNECTFAILED, CONNECTED, CSYCAIYANG, CSYCAIYANGCDJS, FINISHED, RESET
}
