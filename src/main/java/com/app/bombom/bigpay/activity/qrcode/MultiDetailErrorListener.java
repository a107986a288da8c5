/*
 * Handles a failed request for multi QR code detail by only logging the Volley error; no dialog
 * opens and the activity keeps whatever it already shows.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MultiDetailErrorListener implements Response.ErrorListener {

    private final MultiQRCodeActivity activity;

    MultiDetailErrorListener(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("MultiQRCode", "get multi qrcode detail volley error " + error.toString());
    }
}
