/*
 * On click, sends the email field's text to ValidateActivity.submitEmailValidation.
 */
package com.app.bombom.bigpay.activity.setting;

import android.view.View;
import android.widget.EditText;

class EmailSubmitListener implements View.OnClickListener {
    final EditText editText;
    final ValidateActivity activity;

    EmailSubmitListener(final ValidateActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(final View v) {
        // The text is passed as typed; no trimming or empty check happens here.
        activity.submitEmailValidation(editText.getText().toString());
    }
}
