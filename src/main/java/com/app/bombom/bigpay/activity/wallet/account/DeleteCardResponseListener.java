/*
 * Passes a successful delete-card reply to AccountsCardDetailActivity.handleDeleteCardResponse.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteCardResponseListener implements Response.Listener<JSONObject> {
    final AccountsCardDetailActivity activity;

    DeleteCardResponseListener(AccountsCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The handler dismisses the dialog and finishes only when return_status is 1.
        activity.handleDeleteCardResponse(jsonObject);
    }
}
