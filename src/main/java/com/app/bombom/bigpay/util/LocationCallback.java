package com.app.bombom.bigpay.util;

/**
 * Receives the fixes reported by LocationTracker.
 */
public interface LocationCallback {

    /**
     * isFromCache is true for the last known fix reported when tracking starts, and false for a
     * fresh fix from the location provider.
     */
    void onLocationChanged(double lat, double lon, boolean isFromCache);
}
