/*
 * Handles a network failure of the cancel request from MultiQRCodeActivity by only logging the
 * Volley error; the screen stays as it is and nothing is shown to the user.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MultiCancelErrorListener implements Response.ErrorListener {

    private final MultiQRCodeActivity activity;

    MultiCancelErrorListener(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("MultiQRCode", "cancel qrcode volley error " + error.toString());
    }
}
