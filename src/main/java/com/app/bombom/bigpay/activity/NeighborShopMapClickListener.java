/*
 * Opens the stored position in a map app the user picks from a chooser, using a geo URI built from
 * NeighborShopActivity's latitude and longitude.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Listener for the map view.
 *
 */
class NeighborShopMapClickListener implements View.OnClickListener {

    final NeighborShopActivity activity;

    /* package */ NeighborShopMapClickListener(NeighborShopActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        String geoUriString = "geo:" + activity.latitude + ","
                + activity.longitude;
        // For lat 1.5 and lon 103.8 the URI is geo:1.5,103.8?q=1.5%2C103.8(Label)&z=16, because
        // Uri.encode escapes the comma in the query.
        Uri geoUri = Uri
                .parse(geoUriString
                        + "?q="
                        + Uri.encode(activity.latitude + ","
                        + activity.longitude + "(Label)") + "&z=16");
        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
        activity.startActivity(Intent.createChooser(intent,
                "Select application"));
    }
}
