/*
 * Runs when the success dialog after a confirmed transfer is cancelled: it sets the detail
 * activity's result to RESULT_OK and finishes it, returning to the caller.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmSuccessCancelListener implements DialogInterface.OnCancelListener {

    private final QRCodeDetailActivity activity;

    ConfirmSuccessCancelListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
