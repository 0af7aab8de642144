/*
 * Empty marker interface that other listener interfaces, such as OnFunDeviceListener, extend.
 */
package com.dorbeza.lrapp.cky.object;

public interface OnFunListener {
}
