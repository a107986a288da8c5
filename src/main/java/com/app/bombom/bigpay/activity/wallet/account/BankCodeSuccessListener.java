package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes the bank list reply to AccountsAddBankActivity.onBankCodeResponse, which fills the bank
 * spinner.
 */
class BankCodeSuccessListener implements Response.Listener<JSONObject> {
    final AccountsAddBankActivity activity;

    BankCodeSuccessListener(AccountsAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.onBankCodeResponse(jsonObject);
    }
}
