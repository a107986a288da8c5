/*
 * Passes a successful bank-list reply to AccountsActivity.onAccountsResponse without reading it.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

class BankListResponseListener implements Response.Listener<JSONObject> {
    final AccountsActivity activity;

    BankListResponseListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // No parsing happens here; the activity interprets the JSON.
        activity.onAccountsResponse(jsonObject);
    }
}
