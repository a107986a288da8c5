/*
 * Passes the JSON of a successful response to HistoryDetailsActivity.onCancelResponse, which
 * handles everything done with that result.
 */
package com.app.bombom.bigpay.activity.history;

import com.android.volley.Response;

import org.json.JSONObject;

class DetailsResponseListener implements Response.Listener<JSONObject> {
    final HistoryDetailsActivity activity;

    DetailsResponseListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.onCancelResponse(response);
    }
}
