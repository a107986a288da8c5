/*
 * Passes the JSON of a successful history-list request to
 * HistoryFilterActivity.onHistoriesResponse, which does all parsing and list updates.
 */
package com.app.bombom.bigpay.activity.history;

import com.android.volley.Response;

import org.json.JSONObject;

class HistoriesResponseListener implements Response.Listener<JSONObject> {
    final HistoryFilterActivity activity;

    HistoriesResponseListener(HistoryFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.onHistoriesResponse(response);
    }
}
