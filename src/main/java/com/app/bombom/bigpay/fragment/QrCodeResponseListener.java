/*
 * Volley success callback for the QR code history request that hands the JSON object straight to
 * the fragment, which refills its list.
 */
package com.app.bombom.bigpay.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class QrCodeResponseListener implements Response.Listener<JSONObject> {

    final QrCodeHistoryFragment fragment;

    QrCodeResponseListener(QrCodeHistoryFragment fragment) {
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
