/*
 * Volley error callback for the get-balance request from InstorePaymentActivity. It only writes
 * the error to the debug log, so the screen shows no message.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BalanceErrorListener implements Response.ErrorListener {
    final InstorePaymentActivity activity;

    BalanceErrorListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("InstorePayment", "get balance volley error " + error.toString());
    }
}
