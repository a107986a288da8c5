package com.app.bombom.bigpay.activity.qrcode;

import android.widget.EditText;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

class PasswordDialogCallback extends l {

    private final QRCodeDetailActivity activity;
    private final EditText passwordInput;

    PasswordDialogCallback(QRCodeDetailActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void b(f dialog) {
        activity.password = passwordInput.getText().toString();
        if (activity.password != null && !activity.password.isEmpty()) {
            activity.confirmTransfer(activity.password);
        }
    }
}
