package com.app.bombom.bigpay.activity;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.k;
import com.app.bombom.bigpay.R;

/**
 * Asks for one line of text in a dialog and hands it to ForgetPasswordDialogCallback.
 */
class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    /* package */ ForgetPasswordClickListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        // A new field is made on each click, so earlier text never carries over.
        EditText editText = new EditText(activity);
        // Single line, so the value cannot hold line breaks.
        editText.setSingleLine();

        k dialog = new k(activity);
        dialog.a(activity.getString(R.string.forget_password_title));
        dialog.a(editText, false);
        dialog.c(R.string.confirm);
        dialog.a(new ForgetPasswordDialogCallback(this, editText));
        dialog.d(R.string.cancel);

        dialog.f();
        editText.setFocusable(true);
    }
}
