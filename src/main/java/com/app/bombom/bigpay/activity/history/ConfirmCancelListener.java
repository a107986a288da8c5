package com.app.bombom.bigpay.activity.history;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final ConfirmActionDialogCallback dialog;

    ConfirmCancelListener(ConfirmActionDialogCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Closes only the confirmation dialog. accessPassword stays set on the activity.
        dialog.cancel();
    }
}
