/*
 * Hands the register-details reply to RegisterActivity.handleCountryResponse after onResponse
 * casts Volley's untyped result to JSONObject, so all parsing happens in the activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for register server response.
 *
 */
class RegisterDetailsResponseListener implements Response.Listener {
    final RegisterActivity activity;

    /* package */ RegisterDetailsResponseListener(RegisterActivity parent) {
        activity = parent;
    }

    public void onDetailsResponse(JSONObject response) {
        activity.handleCountryResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onDetailsResponse((JSONObject) response);
    }
}
