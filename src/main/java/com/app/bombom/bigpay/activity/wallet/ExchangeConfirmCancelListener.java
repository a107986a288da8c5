/*
 * Cancel button of the final exchange confirmation: it only cancels that dialog, so nothing is
 * submitted and the code already copied onto the activity stays there.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.DialogInterface;

class ExchangeConfirmCancelListener implements DialogInterface.OnClickListener {
    final ExchangeConfirmCallback callback;

    ExchangeConfirmCancelListener(ExchangeConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
