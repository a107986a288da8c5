/*
 * Success callback for the exchange submission; it hands the JSON body and the captured activity
 * to ExchangeActivity.deliverExchangeResponse.
 */
package com.app.bombom.bigpay.activity.wallet;

import com.android.volley.Response;

import org.json.JSONObject;

class ExchangeSubmitResponseListener implements Response.Listener<JSONObject> {
    final ExchangeActivity activity;

    ExchangeSubmitResponseListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        ExchangeActivity.deliverExchangeResponse(activity, response);
    }
}
