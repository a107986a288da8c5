/*
 * Stores each location fix from the tracker in NeighborShopActivity's latitude and longitude,
 * shows them on its test text view and logs them.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.app.bombom.bigpay.util.LocationCallback;
import com.app.bombom.bigpay.util.LocationTracker;

/**
 * Listener for the location manager.
 *
 */
class NeighborShopLocationListener implements LocationCallback {

    final NeighborShopActivity activity;

    /* package */ NeighborShopLocationListener(NeighborShopActivity parent) {
        activity = parent;
    }

    @Override
    public void onLocationChanged(double lat, double lon, boolean isFromCache) {
        // A fresh fix stops tracking, while a cached one keeps it running so a live fix can still
        // arrive.
        if (!isFromCache) {
            LocationTracker.getInstance(activity).stopTracking();
        }
        activity.latitude = lat;
        activity.longitude = lon;
        activity.gpsTestView.setText(activity.latitude + "\n"
                + activity.longitude);
        Log.d("NeighborShop", "GPS location lat: " + activity.latitude
                + " long: " + activity.longitude);
    }
}
