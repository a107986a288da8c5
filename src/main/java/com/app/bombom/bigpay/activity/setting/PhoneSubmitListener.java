/*
 * On click, sends the country code and phone number to ValidateActivity.submitPhoneValidation. The
 * code comes from the label that CurrencySpinnerListener fills, e.g. "+60" is sent as "60".
 */
package com.app.bombom.bigpay.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class PhoneSubmitListener implements View.OnClickListener {
    final EditText editText;
    /**
     * Country-code label; its text must be at least one character long, or substring(1) throws.
     */
    final TextView textView;
    final ValidateActivity activity;

    PhoneSubmitListener(final ValidateActivity activity, final TextView textView, final EditText editText) {
        this.activity = activity;
        this.textView = textView;
        this.editText = editText;
    }

    @Override
    public void onClick(final View v) {
        // strip the leading "+" from the country code
        activity.submitPhoneValidation(textView.getText().toString().substring(1), editText.getText().toString());
    }
}
