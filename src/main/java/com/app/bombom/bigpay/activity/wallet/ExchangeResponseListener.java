/*
 * Success callback that forwards the JSON body to ExchangeActivity.deliverExchangeQuote together
 * with the activity captured at construction.
 */
package com.app.bombom.bigpay.activity.wallet;

import com.android.volley.Response;

import org.json.JSONObject;

class ExchangeResponseListener implements Response.Listener<JSONObject> {
    final ExchangeActivity activity;

    ExchangeResponseListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        ExchangeActivity.deliverExchangeQuote(activity, response);
    }
}
