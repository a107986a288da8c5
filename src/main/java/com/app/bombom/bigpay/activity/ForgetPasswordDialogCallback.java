/*
 * Handles the confirm button of the forgotten-password dialog by reading the typed address and
 * passing it to the LoginActivity reached through the click listener.
 */
package com.app.bombom.bigpay.activity;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class ForgetPasswordDialogCallback extends MaterialDialog.ButtonCallback {
    final ForgetPasswordClickListener clickListener;
    final EditText input;

    /* package */ ForgetPasswordDialogCallback(ForgetPasswordClickListener listener, EditText text) {
        clickListener = listener;
        input = text;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The text is read when confirm is pressed, not when the dialog opens, so it holds the
        // final input.
        String email = input.getText().toString();

        // Empty input is ignored, and sendPasswordReset is not called.
        if (email != null && !email.isEmpty()) {
            clickListener.activity.sendPasswordReset(email);
        }
    }
}
