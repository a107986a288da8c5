/*
 * Volley success callback for the wallet request that hands the JSON object straight to the wallet
 * fragment's response handler.
 */
package com.app.bombom.bigpay.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class WalletResponseListener implements Response.Listener<JSONObject> {

    final WalletFragment fragment;

    WalletResponseListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    private void handleResponse(JSONObject response) {
        fragment.handleWalletResponse(response);
    }
}
