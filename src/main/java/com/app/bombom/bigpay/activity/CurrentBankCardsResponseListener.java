/*
 * Forwards the card-list reply to CurrentBankActivity.parseCardResponse, casting Volley's untyped
 * result to JSONObject in onResponse first; all parsing of the cards happens in the activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class CurrentBankCardsResponseListener implements Response.Listener {
    final CurrentBankActivity activity;

    /* package */ CurrentBankCardsResponseListener(CurrentBankActivity parent) {
        activity = parent;
    }

    public void onCardsResponse(JSONObject response) {
        activity.parseCardResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        onCardsResponse((JSONObject) response);
    }
}
