/*
 * Handles a Volley failure of the QR code info request: it logs the error, closes the loading
 * dialog and shows a failure dialog whose cancellation finishes the activity.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class QRCodeErrorListener implements Response.ErrorListener {

    /**
     * Package-visible so QRCodeErrorDismissListener can reach the activity.
     */
    final QRCodeDetailActivity activity;

    QRCodeErrorListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("QRCode", "get qrcode volley error " + error.toString());
        activity.progressDialog.dismiss();
        activity.showErrorDialog(activity.getString(R.string.qrcode_fail_msg), new QRCodeErrorDismissListener(this));
    }
}
