/*
 * Forwards the currency-code reply to CurrencySelectionActivity.parseCurrencyCodes. onResponse
 * casts Volley's result to JSONObject before forwarding, so this listener fits only requests whose
 * reply is a JSONObject.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for CurrencyCode server response.
 *
 */
class CurrencySelectionResponseListener implements Response.Listener {
    final CurrencySelectionActivity activity;

    /* package */ CurrencySelectionResponseListener(CurrencySelectionActivity parent) {
        activity = parent;
    }

    public void onCurrencySelectionResponse(JSONObject response) {
        activity.parseCurrencyCodes(response);
    }

    @Override
    public void onResponse(Object response) {
        onCurrencySelectionResponse((JSONObject) response);
    }
}
