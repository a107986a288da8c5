/*
 * Volley success callback that casts the raw response to a JSONObject and hands it to the
 * activity's handleBankListResponse, which does all parsing.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;

import org.json.JSONObject;

class BalanceResponseListener implements Response.Listener {
    final InstorePaymentActivity activity;

    BalanceResponseListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        activity.handleBankListResponse(response);
    }

    @Override
    public void onResponse(final Object response) {
        // The request must deliver a JSONObject; any other type throws ClassCastException here.
        handleResponse((JSONObject) response);
    }
}
