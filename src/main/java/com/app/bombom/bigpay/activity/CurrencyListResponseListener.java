/*
 * Passes the currency-list reply to CurrencyActivity.parseCurrencies. Volley calls onResponse with
 * an untyped object that is cast to JSONObject, so any other response type would throw
 * ClassCastException.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for load currency type response.
 *
 */
class CurrencyListResponseListener implements Response.Listener {
    final CurrencyActivity activity;

    /* package */ CurrencyListResponseListener(CurrencyActivity parent) {
        this.activity = parent;
    }

    public void onCurrencyListResponse(JSONObject response) {
        activity.parseCurrencies(response);
    }

    @Override
    public void onResponse(Object response) {
        onCurrencyListResponse((JSONObject) response);
    }
}
