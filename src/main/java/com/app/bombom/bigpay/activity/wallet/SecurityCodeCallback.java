/*
 * Positive-button handler of the add-value security-code dialog; it reads the typed code and
 * passes it, unchecked and possibly empty, to AddValueActivity.confirmSecurityCode together with
 * the activity.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class SecurityCodeCallback extends MaterialDialog.ButtonCallback {
    final AddValueActivity activity;
    final EditText text;

    SecurityCodeCallback(AddValueActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        String accessPassword = text.getText().toString();
        AddValueActivity.confirmSecurityCode(activity, accessPassword);
    }
}
