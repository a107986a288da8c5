/*
 * Passes a successful set-default-card reply to
 * AccountsCardDetailActivity.handleSetDefaultCardResponse.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

class SetDefaultCardResponseListener implements Response.Listener<JSONObject> {
    final AccountsCardDetailActivity activity;

    SetDefaultCardResponseListener(AccountsCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The handler checks return_status and finishes with RESULT_OK only when it is 1.
        activity.handleSetDefaultCardResponse(jsonObject);
    }
}
