package com.app.bombom.bigpay.activity.wallet.account;

import android.content.DialogInterface;

/**
 * OK button of the remove-bank dialog; starts the delete request.
 */
class ConfirmRemoveBankListener implements DialogInterface.OnClickListener {
    final BankDetailDeleteClickListener listener;

    ConfirmRemoveBankListener(BankDetailDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.deleteBank();
    }
}
