/*
 * Volley error callback for the set-default-bank request. It logs the error under the
 * InstorePayment tag and leaves the screen unchanged, with no retry.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BankErrorListener implements Response.ErrorListener {
    final InstorePaymentActivity activity;

    BankErrorListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("InstorePayment", "set default bank volley error " + error.toString());
    }
}
