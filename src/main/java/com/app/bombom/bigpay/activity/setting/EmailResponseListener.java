/*
 * Volley success callback that casts the response to a JSONObject and passes it to
 * ValidateActivity.handleEmailValidationResponse.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;

import org.json.JSONObject;

class EmailResponseListener implements Response.Listener {
    final ValidateActivity activity;

    EmailResponseListener(final ValidateActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        activity.handleEmailValidationResponse(response);
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
