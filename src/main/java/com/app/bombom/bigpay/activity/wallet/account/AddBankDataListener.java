package com.app.bombom.bigpay.activity.wallet.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes the account type list reply to AccountsAddBankActivity.onBankTypeResponse, which fills
 * the type spinner.
 */
class AddBankDataListener implements Response.Listener<JSONObject> {
    final AccountsAddBankActivity activity;

    AddBankDataListener(AccountsAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.onBankTypeResponse(jsonObject);
    }
}
