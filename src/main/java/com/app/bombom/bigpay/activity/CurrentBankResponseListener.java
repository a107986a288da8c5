/*
 * Routes the bank reply to CurrentBankActivity.parseBankResponse: onResponse casts Volley's
 * untyped result to JSONObject and onBankResponse forwards it, keeping all bank parsing in the
 * activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for bank server response.
 *
 */
class CurrentBankResponseListener implements Response.Listener {
    final CurrentBankActivity activity;

    /* package */ CurrentBankResponseListener(CurrentBankActivity parent) {
        activity = parent;
    }

    public void onBankResponse(JSONObject response) {
        activity.parseBankResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onBankResponse((JSONObject) response);
    }
}
