/*
 * Forwards the registration reply to RegisterActivity.handleRegisterResponse; onResponse casts
 * Volley's untyped result to JSONObject first, so all reading of the reply happens in the
 * activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener for register server response.
 *
 */
class RegisterResponseListener implements Response.Listener {
    final RegisterActivity activity;

    /* package */ RegisterResponseListener(RegisterActivity parent) {
        activity = parent;
    }

    public void onRegisterResponse(JSONObject response) {
        activity.handleRegisterResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onRegisterResponse((JSONObject) response);
    }
}
