package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's fix (the SDK's obfuscated classes do not load on this host).
 */
public interface TencentLocation {

    double getLatitude();

    double getLongitude();
}
