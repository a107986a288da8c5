package com.app.bombom.bigpay.activity.wallet;

import android.widget.EditText;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

class SecurityCodeCallback extends l {
    final AddValueActivity activity;
    final EditText text;

    SecurityCodeCallback(AddValueActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void b(f materialDialog) {
        String accessPassword = text.getText().toString();
        activity.checkAccessPassword(accessPassword);
    }
}
