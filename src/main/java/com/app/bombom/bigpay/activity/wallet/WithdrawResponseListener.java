/*
 * Success callback of the withdraw POST that passes the JSON body to
 * WithdrawActivity.handleWithdrawResponse.
 */
package com.app.bombom.bigpay.activity.wallet;

import com.android.volley.Response;

import org.json.JSONObject;

class WithdrawResponseListener implements Response.Listener<JSONObject> {
    final WithdrawActivity activity;

    WithdrawResponseListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handleWithdrawResponse(response);
    }
}
