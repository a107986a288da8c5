/*
 * Runs the request that the user confirmed. It reads the action code, srKey and type from the
 * ConfirmActionDialogCallback that built the dialog, and reads the password from the activity.
 */
package com.app.bombom.bigpay.activity.history;

import android.content.DialogInterface;
import android.util.Log;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {

    /**
     * The onClick parameter is also named dialog and hides this field, which is why the body
     * reaches the callback through this.dialog.
     */
    final ConfirmActionDialogCallback dialog;

    ConfirmPositiveListener(ConfirmActionDialogCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // actionType picks the request: 1 accepts the transfer (with its type), 2 rejects it and 3
        // cancels it. Any other value does nothing.
        if (this.dialog.actionType == 1) {
            Log.d("action", String.valueOf(this.dialog.actionType));
            this.dialog.activity.submitAccept(this.dialog.srKey, this.dialog.type, this.dialog.activity.accessPassword);

        } else if (this.dialog.actionType == 2) {
            // Reject and cancel take only srKey and the password; only accept also sends the type.
            this.dialog.activity.submitReject(this.dialog.srKey, this.dialog.activity.accessPassword);
        } else if (this.dialog.actionType == 3) {
            this.dialog.activity.submitCancel(this.dialog.srKey, this.dialog.activity.accessPassword);
        }
    }
}
