/*
 * Positive-button handler for the exchange security-code dialog. It copies the entered code onto
 * the activity; an empty code just refocuses the field, otherwise a second yes/no dialog opens
 * whose OK button submits the exchange of the stored type.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.AlertDialog;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.R;

class ExchangeConfirmCallback extends MaterialDialog.ButtonCallback {
    final ExchangeActivity activity;
    final EditText text;
    final int exchangeType;

    ExchangeConfirmCallback(ExchangeActivity activity, EditText text, int exchangeType) {
        this.activity = activity;
        this.text = text;
        this.exchangeType = exchangeType;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // Stored on the activity before the check, so the code is already there when the OK
        // listener calls submitExchange.
        activity.securityCode = text.getText().toString();
        if (null == activity.securityCode || activity.securityCode.isEmpty()) {
            text.requestFocus();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(activity.getString(R.string.confirm_action) + " ? ");
            alertDialog.setPositiveButton(R.string.ok, new ExchangeConfirmOkListener(this));
            alertDialog.setNegativeButton(R.string.cancel, new ExchangeConfirmCancelListener(this));
            alertDialog.show();
        }
    }
}
