/*
 * Success callback that passes the wallet JSON body and its activity to
 * MyMoneyActivity.deliverWalletResponse.
 */
package com.app.bombom.bigpay.activity.wallet;

import com.android.volley.Response;

import org.json.JSONObject;

class MyMoneyResponseListener implements Response.Listener<JSONObject> {
    final MyMoneyActivity activity;

    MyMoneyResponseListener(MyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        MyMoneyActivity.deliverWalletResponse(activity, response);
    }
}
