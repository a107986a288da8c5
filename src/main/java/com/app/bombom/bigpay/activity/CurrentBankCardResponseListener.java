/*
 * Sends the bank reply to CurrentBankCardActivity.handleBankResponse once onResponse has cast
 * Volley's untyped result to JSONObject; parsing and display happen in the activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class CurrentBankCardResponseListener implements Response.Listener {
    final CurrentBankCardActivity activity;

    /* package */ CurrentBankCardResponseListener(CurrentBankCardActivity parent) {
        this.activity = parent;
    }

    public void onBankCardResponse(JSONObject response) {
        activity.handleBankResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onBankCardResponse((JSONObject) response);
    }
}
