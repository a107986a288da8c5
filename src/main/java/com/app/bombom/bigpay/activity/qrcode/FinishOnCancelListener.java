/*
 * Finishes the detail activity when an error dialog is cancelled; used when the QR code info reply
 * carries a failure message.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    private final QRCodeDetailActivity activity;

    FinishOnCancelListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
