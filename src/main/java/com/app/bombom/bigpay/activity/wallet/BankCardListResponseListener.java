/*
 * Success callback for the bank card list request queued by WithdrawActivity.loadWalletInfo; it
 * forwards the JSON body to handleBankListResponse, which picks out the default card.
 */
package com.app.bombom.bigpay.activity.wallet;

import com.android.volley.Response;

import org.json.JSONObject;

class BankCardListResponseListener implements Response.Listener<JSONObject> {
    final WithdrawActivity activity;

    BankCardListResponseListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handleBankListResponse(response);
    }
}
