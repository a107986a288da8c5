/*
 * Volley error callback for the set-default-card request. It logs the error under the
 * InstorePayment tag and leaves the screen unchanged, with no retry.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CardErrorListener implements Response.ErrorListener {
    final InstorePaymentActivity activity;

    CardErrorListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("InstorePayment", "set default card volley error " + error.toString());
    }
}
