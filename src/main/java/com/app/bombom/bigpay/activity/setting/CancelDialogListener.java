/*
 * Negative-button handler for the login-setting confirm dialog. It cancels the dialog without
 * submitting, so the spinner choice is not sent.
 */
package com.app.bombom.bigpay.activity.setting;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LoginSettingSpinnerClickListener parent;

    CancelDialogListener(final LoginSettingSpinnerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
