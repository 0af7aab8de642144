package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the location SDK's manager (the SDK's obfuscated classes do not load on this host):
 * fixes come from the platform's location service (GPS when allowed, else network), the last known
 * fix first.
 */
public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final LocationManager platform;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        platform = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    private static TencentLocation fix(final Location location) {
        return new TencentLocation() {
            @Override
            public double getLatitude() {
                return location.getLatitude();
            }

            @Override
            public double getLongitude() {
                return location.getLongitude();
            }
        };
    }

    @SuppressLint("MissingPermission")
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        String provider = request.allowGps && platform.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location last = platform.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationChanged(fix(last), 0, "");
            }
            LocationListener forward = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(fix(location), 0, "");
                }

                @Override
                public void onStatusChanged(String name, int status, Bundle extras) {
                    listener.onStatusUpdate(name, status, "");
                }

                @Override
                public void onProviderEnabled(String name) {
                }

                @Override
                public void onProviderDisabled(String name) {
                }
            };
            platform.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
            listeners.put(listener, forward);
            return 0;
        } catch (SecurityException | IllegalArgumentException e) {
            return 1;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            platform.removeUpdates(forward);
        }
    }
}
