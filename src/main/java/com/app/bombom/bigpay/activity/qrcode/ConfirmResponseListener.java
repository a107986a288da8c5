/*
 * Receives the JSON reply to the confirm-transfer POST and hands it to
 * QRCodeDetailActivity.handleConfirmResponse, which dismisses the loading dialog and interprets
 * return_status.
 */
package com.app.bombom.bigpay.activity.qrcode;

import com.android.volley.Response;

import org.json.JSONObject;

class ConfirmResponseListener implements Response.Listener<JSONObject> {

    private final QRCodeDetailActivity activity;

    ConfirmResponseListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handleConfirmResponse(response);
    }
}
