/*
 * Passes a successful set-default-bank reply to
 * AccountsBankDetailActivity.handleSetDefaultBankResponse.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

class SetDefaultBankResponseListener implements Response.Listener<JSONObject> {
    final AccountsBankDetailActivity activity;

    SetDefaultBankResponseListener(AccountsBankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The handler finishes with RESULT_OK only when return_status is 1; otherwise the screen
        // stays open.
        activity.handleSetDefaultBankResponse(jsonObject);
    }
}
