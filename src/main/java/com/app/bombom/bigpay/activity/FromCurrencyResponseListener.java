/*
 * Passes the reply of the from-currency request to CurrencyActivity.parseToCurrencies; onResponse
 * first casts Volley's untyped result to JSONObject, so only JSON object requests suit it.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class FromCurrencyResponseListener implements Response.Listener {
    final CurrencyActivity activity;

    /* package */ FromCurrencyResponseListener(CurrencyActivity parent) {
        this.activity = parent;
    }

    public void onFromCurrencyResponse(JSONObject response) {
        activity.parseToCurrencies(response);
    }

    @Override
    public void onResponse(Object response) {
        onFromCurrencyResponse((JSONObject) response);
    }
}
