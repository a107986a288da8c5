/*
 * Volley success callback that casts the raw response to a JSONObject and hands it to the
 * activity's handleBalanceResponse, which does all parsing.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;

import org.json.JSONObject;

class InstorePaymentResponseListener implements Response.Listener {
    final InstorePaymentActivity activity;

    InstorePaymentResponseListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        activity.handleBalanceResponse(response);
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
