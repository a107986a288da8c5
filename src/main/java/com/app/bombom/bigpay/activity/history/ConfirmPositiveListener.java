package com.app.bombom.bigpay.activity.history;

import android.content.DialogInterface;
import android.util.Log;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {

    final ConfirmActionDialogCallback dialog;

    ConfirmPositiveListener(ConfirmActionDialogCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // actionType picks the request: 1 submits a transaction that includes the item id, 2
        // accepts and 3 rejects the order. Any other value does nothing.
        if (this.dialog.actionType == 1) {
            Log.d("action", String.valueOf(this.dialog.actionType));
            this.dialog.activity.submitTransaction(this.dialog.orderId, this.dialog.itemId, this.dialog.activity.qrCodeText);

        } else if (this.dialog.actionType == 2) {
            this.dialog.activity.submitAccept(this.dialog.orderId, this.dialog.activity.qrCodeText);
        } else if (this.dialog.actionType == 3) {
            this.dialog.activity.submitReject(this.dialog.orderId, this.dialog.activity.qrCodeText);
        }
    }
}
