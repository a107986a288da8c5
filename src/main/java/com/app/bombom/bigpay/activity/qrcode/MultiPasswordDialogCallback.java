package com.app.bombom.bigpay.activity.qrcode;

import android.widget.EditText;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

class MultiPasswordDialogCallback extends l {

    private final MultiQRCodeActivity activity;
    private final EditText passwordInput;

    MultiPasswordDialogCallback(MultiQRCodeActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void b(f dialog) {
        String password = passwordInput.getText().toString();
        activity.requestDeleteQRCode(password);
    }
}
