/*
 * Volley success callback that casts the raw response to a JSONObject and hands it to the
 * activity's handleCardListResponse, which does all parsing.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;

import org.json.JSONObject;

class NoticeResponseListener implements Response.Listener {
    final InstorePaymentActivity activity;

    NoticeResponseListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        activity.handleCardListResponse(response);
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
