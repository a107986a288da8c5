/*
 * Handles the OK button of the exchange confirmation layout by requesting the security code with
 * type 1 when the spinner selection matches the from currency, or 2 when it matches the to
 * currency.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.view.View;

class ExchangeConfirmClickListener implements View.OnClickListener {
    final ExchangeSubmitClickListener submitHandler;

    ExchangeConfirmClickListener(ExchangeSubmitClickListener submitHandler) {
        this.submitHandler = submitHandler;
    }

    @Override
    public void onClick(View v) {
        if (submitHandler.activity.fromCurrency.getText().toString().equals(submitHandler.spinner.getSelectedItem())) {
            ExchangeActivity.requestSecurityCode(submitHandler.activity, 1);

        } else if (submitHandler.activity.toCurrency.getText().toString().equals(submitHandler.spinner.getSelectedItem())) {
            ExchangeActivity.requestSecurityCode(submitHandler.activity, 2);
        }
        // The dialog is dismissed even when neither currency matches and no code is requested.
        submitHandler.activity.confirmDialog.dismiss();
    }
}
