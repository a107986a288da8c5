/*
 * Volley success callback for the history request that hands the JSON object straight to the
 * history fragment, which updates its list and state.
 */
package com.app.bombom.bigpay.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class HistoryResponseListener implements Response.Listener<JSONObject> {

    final HistoryFragment fragment;

    HistoryResponseListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    private void handleResponse(JSONObject response) {
        fragment.handleHistoryResponse(response);
    }
}
