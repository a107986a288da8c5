/*
 * Hands the card-data reply to CurrentBankCardActivity.handleCardResponse after casting Volley's
 * untyped result to JSONObject; it keeps no state of its own beyond the activity reference.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class CurrentBankCardDataResponseListener implements Response.Listener {
    final CurrentBankCardActivity activity;

    /* package */ CurrentBankCardDataResponseListener(CurrentBankCardActivity parent) {
        this.activity = parent;
    }

    public void onBankCardDataResponse(JSONObject response) {
        activity.handleCardResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onBankCardDataResponse((JSONObject) response);
    }
}
