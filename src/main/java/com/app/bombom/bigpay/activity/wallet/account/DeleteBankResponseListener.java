/*
 * Passes a successful delete-bank reply to AccountsBankDetailActivity.handleDeleteBankResponse.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteBankResponseListener implements Response.Listener<JSONObject> {
    final AccountsBankDetailActivity activity;

    DeleteBankResponseListener(AccountsBankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The handler checks return_status and closes the screen only when it is 1.
        activity.handleDeleteBankResponse(jsonObject);
    }
}
