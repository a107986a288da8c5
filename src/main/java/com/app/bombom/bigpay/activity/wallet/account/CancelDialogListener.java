/*
 * Negative-button handler for the card removal confirmation; it closes the dialog without sending
 * any request.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final RemoveCardClickListener listener;

    CancelDialogListener(RemoveCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // cancel closes the dialog and triggers any cancel listener it has; deleteCard is not
        // called.
        dialog.cancel();
    }
}
