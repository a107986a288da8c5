package com.app.bombom.bigpay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.app.bombom.bigpay.R;

import java.lang.ref.WeakReference;

/**
 * One location source for the whole app, on top of LocationManager. The location permissions are
 * declared in the manifest (targetSdk 22), so no runtime permission is requested here.
 */
public class LocationTracker {

    private static final long MIN_TIME_MS = 1000;
    private static final float MIN_DISTANCE_M = 0;

    private static LocationTracker instance;

    private final LocationManager locationManager;
    /** Only showGpsDialog needs an Activity; a weak reference so a closed screen is not kept. */
    private WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);
    private LocationCallback callback;
    private TrackerLocationListener listener;

    private LocationTracker(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Every call returns the same tracker. When context is an Activity it becomes the one
     * showGpsDialog shows its dialog on.
     */
    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context);
        }
        if (context instanceof Activity) {
            instance.lastActivity = new WeakReference<Activity>((Activity) context);
        }
        return instance;
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to switch GPS on. OK opens the system location settings. Nothing is shown when
     * no Activity has been passed to getInstance, or when it is finishing.
     */
    public void showGpsDialog() {
        Activity activity = lastActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.d("LocationTracker", "no activity to show the GPS dialog on");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("GPS");
        builder.setMessage("GPS is switched off. Switch it on in the location settings?");
        builder.setPositiveButton(R.string.ok, new GpsSettingsClickListener(activity));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Reports the last known GPS fix (else network fix) at once with isFromCache true, if there is
     * one, then every fresh GPS and network fix with isFromCache false, on the main thread, until
     * stopTracking. A second call replaces the callback of the first.
     */
    public void startTracking(LocationCallback locationCallback) {
        stopTracking();
        callback = locationCallback;

        Location lastKnown = getLastKnownLocation();
        if (lastKnown != null) {
            locationCallback.onLocationChanged(lastKnown.getLatitude(), lastKnown.getLongitude(), true);
            // The callback may have stopped tracking itself.
            if (callback != locationCallback) {
                return;
            }
        }

        listener = new TrackerLocationListener(this);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
            }
        } catch (IllegalArgumentException | SecurityException e) {
            Log.d("LocationTracker", "request updates failed " + e.toString());
        }
    }

    /**
     * Safe to call when not tracking.
     */
    public void stopTracking() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
        callback = null;
    }

    /**
     * Called by TrackerLocationListener. Fixes still queued for a listener that was removed are
     * dropped.
     */
    void onFix(TrackerLocationListener source, Location location) {
        if (source != listener || callback == null) {
            return;
        }
        callback.onLocationChanged(location.getLatitude(), location.getLongitude(), false);
    }

    private Location getLastKnownLocation() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (IllegalArgumentException | SecurityException e) {
            Log.d("LocationTracker", "last known location failed " + e.toString());
            return null;
        }
    }
}
