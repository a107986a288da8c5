/*
 * Handles the OK button of the dialog that LocationTracker.showGpsDialog builds. It starts the
 * system location settings screen from that dialog's activity and ignores dialog and which.
 */
package com.app.bombom.bigpay.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * OK button of the GPS dialog; opens the system location settings.
 */
class GpsSettingsClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    GpsSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
