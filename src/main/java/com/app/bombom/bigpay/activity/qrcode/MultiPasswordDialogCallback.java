/*
 * Handles the positive button of the security-code dialog on the multi QR code screen: it reads
 * the text typed into the given EditText and calls cancelQrCode with it, passing even an empty
 * entry.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class MultiPasswordDialogCallback extends MaterialDialog.ButtonCallback {

    private final MultiQRCodeActivity activity;
    private final EditText passwordInput;

    MultiPasswordDialogCallback(MultiQRCodeActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String password = passwordInput.getText().toString();
        activity.cancelQrCode(password);
    }
}
