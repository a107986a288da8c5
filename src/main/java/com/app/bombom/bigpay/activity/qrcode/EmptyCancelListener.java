/*
 * Cancel listener whose onCancel does nothing, used for the confirm error-code dialog so that
 * cancelling it leaves the detail screen open.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.content.DialogInterface;

class EmptyCancelListener implements
        DialogInterface.OnCancelListener {

    private final QRCodeDetailActivity activity;

    EmptyCancelListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
