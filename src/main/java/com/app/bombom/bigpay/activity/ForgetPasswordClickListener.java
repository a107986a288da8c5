/*
 * On click, opens a dialog with a single-line text box for the password-reset address; confirming
 * runs ForgetPasswordDialogCallback, which reads the box and asks LoginActivity to send the reset.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.R;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    /* package */ ForgetPasswordClickListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        EditText editText = new EditText(activity);
        editText.setSingleLine();

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
        dialog.title(activity.getString(R.string.forget_password_title));
        dialog.customView(editText, false);
        dialog.positiveText(R.string.confirm);
        // The callback gets this listener and the same EditText, so it can reach the activity and
        // read what was typed.
        dialog.callback(new ForgetPasswordDialogCallback(this, editText));
        dialog.negativeText(R.string.cancel);

        dialog.show();
        editText.setFocusable(true);
    }
}
