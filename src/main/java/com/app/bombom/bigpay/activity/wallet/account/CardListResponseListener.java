/*
 * Passes a successful card-list reply to AccountsActivity.onCardsResponse without reading it.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

class CardListResponseListener implements Response.Listener<JSONObject> {
    final AccountsActivity activity;

    CardListResponseListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Parsing and list updates happen in the activity.
        activity.onCardsResponse(jsonObject);
    }
}
