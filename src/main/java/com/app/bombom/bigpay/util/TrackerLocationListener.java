/*
 * Adapts LocationManager callbacks for LocationTracker. Each fix is handed on with this listener
 * as its source, which lets the tracker drop fixes from a listener it has already replaced or
 * removed. Status and provider changes are ignored.
 */
package com.app.bombom.bigpay.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes each fix from LocationManager to LocationTracker.onFix.
 */
class TrackerLocationListener implements LocationListener {

    final LocationTracker tracker;

    TrackerLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        tracker.onFix(this, location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
