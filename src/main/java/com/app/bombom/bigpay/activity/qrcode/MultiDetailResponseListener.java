/*
 * Passes the JSON reply of the multi QR code detail request unchanged to
 * MultiQRCodeActivity.showDetail; this listener does no parsing or status checking itself.
 */
package com.app.bombom.bigpay.activity.qrcode;

import com.android.volley.Response;

import org.json.JSONObject;

class MultiDetailResponseListener implements Response.Listener<JSONObject> {

    private final MultiQRCodeActivity activity;

    MultiDetailResponseListener(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showDetail(response);
    }
}
