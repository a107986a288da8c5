/*
 * Volley calls onResponse on the main thread with the parsed JSON; it holds one activity, so the
 * reply reaches only the screen that sent it.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes the add-bank reply to AccountsAddBankActivity.onAddBankResponse.
 */
class AddBankSuccessListener implements Response.Listener<JSONObject> {
    final AccountsAddBankActivity activity;

    AddBankSuccessListener(AccountsAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.onAddBankResponse(jsonObject);
    }
}
