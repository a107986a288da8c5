/*
 * Handles the positive button of the security-code dialog shown by QRCodeDetailActivity. The typed
 * text is stored in the activity's password field and, if non-empty, passed to confirmTransfer,
 * which hashes it and posts the confirmation.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class PasswordDialogCallback extends MaterialDialog.ButtonCallback {

    private final QRCodeDetailActivity activity;
    private final EditText passwordInput;

    PasswordDialogCallback(QRCodeDetailActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.password = passwordInput.getText().toString();
        // An empty entry sends no request, so nothing further happens.
        if (activity.password != null && !activity.password.isEmpty()) {
            activity.confirmTransfer(activity.password);
        }
    }
}
