/*
 * Routes the currency-type reply to CurrencyActivity.parseFromCurrencies: onResponse casts
 * Volley's untyped result to JSONObject and onCurrencyResponse forwards it unchanged, so parsing
 * lives in the activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for currency type response.
 *
 */
class CurrencyResponseListener implements Response.Listener {
    final CurrencyActivity activity;

    /* package */ CurrencyResponseListener(CurrencyActivity parent){
        this.activity = parent;
    }


    public void onCurrencyResponse(JSONObject response) {
        activity.parseFromCurrencies(response);
    }


    @Override
    public void onResponse(Object response) {
        onCurrencyResponse((JSONObject)response);
    }
}
