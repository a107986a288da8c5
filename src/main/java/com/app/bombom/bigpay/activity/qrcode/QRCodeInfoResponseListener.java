/*
 * Receives the QR code info reply, closes the loading dialog opened by requestQRCodeInfo, then
 * lets handleQRCodeInfoResponse parse and display the data.
 */
package com.app.bombom.bigpay.activity.qrcode;

import com.android.volley.Response;

import org.json.JSONObject;

class QRCodeInfoResponseListener implements Response.Listener<JSONObject> {

    private final QRCodeDetailActivity activity;

    QRCodeInfoResponseListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        activity.handleQRCodeInfoResponse(response);
    }
}
