/*
 * Volley calls onResponse on the main thread with the parsed JSON; it holds one activity, so the
 * reply reaches only the screen that sent it.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes the add-card reply to AccountsAddCardActivity.onAddCardResponse.
 */
class AddCardSuccessListener implements Response.Listener<JSONObject> {
    final AccountsAddCardActivity activity;

    AddCardSuccessListener(AccountsAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.onAddCardResponse(jsonObject);
    }
}
