/*
 * Volley success callback that casts the response to a JSONObject and passes it unchanged to
 * ValidateActivity.handleCountriesResponse.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;

import org.json.JSONObject;

class CurrencyResponseListener implements Response.Listener {
    final ValidateActivity activity;

    CurrencyResponseListener(final ValidateActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        activity.handleCountriesResponse(response);
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
