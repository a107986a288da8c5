/*
 * Sends the reply of the to-currency request to CurrencyActivity.parseWpResponse after onResponse
 * casts Volley's untyped result to JSONObject; the activity does all parsing of it.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for WP response.
 *
 */
class ToCurrencyResponseListener implements Response.Listener {
    final CurrencyActivity activity;

    /* package */ ToCurrencyResponseListener(CurrencyActivity parent) {
        this.activity = parent;
    }

    public void onToCurrencyResponse(JSONObject response) {
        activity.parseWpResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onToCurrencyResponse((JSONObject) response);
    }
}
