/*
 * Passes the JSON of a successful accept request to HistoryDetailsActivity.onAcceptResponse, which
 * does all parsing and screen updates for that result.
 */
package com.app.bombom.bigpay.activity.history;

import com.android.volley.Response;

import org.json.JSONObject;

class AcceptResponseListener implements Response.Listener<JSONObject> {
    final HistoryDetailsActivity activity;

    AcceptResponseListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.onAcceptResponse(response);
    }
}
