/*
 * Handles a failed confirm-transfer request by logging the Volley error and closing the loading
 * dialog that confirmTransfer opened before queuing the request; no error dialog is shown.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConfirmErrorListener implements
        Response.ErrorListener {

    private final QRCodeDetailActivity activity;

    ConfirmErrorListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("QRCodeDetail", "confirm transfer volley error " + error.toString());
        activity.progressDialog.dismiss();
    }
}
