/*
 * Finishes the detail activity when the network-failure dialog raised by QRCodeErrorListener is
 * cancelled, reaching the activity through that listener's field.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.content.DialogInterface;

class QRCodeErrorDismissListener implements DialogInterface.OnCancelListener {

    private final QRCodeErrorListener owner;

    QRCodeErrorDismissListener(QRCodeErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.finish();
    }
}
