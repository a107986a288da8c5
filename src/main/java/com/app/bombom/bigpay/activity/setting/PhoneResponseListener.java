/*
 * Volley success callback that casts the response to a JSONObject and passes it to
 * ValidateActivity.handlePhoneValidationResponse.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;

import org.json.JSONObject;

class PhoneResponseListener implements Response.Listener {
    final ValidateActivity activity;

    PhoneResponseListener(final ValidateActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        activity.handlePhoneValidationResponse(response);
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
