/*
 * OK button of the last exchange confirmation dialog; it submits the exchange with the type that
 * the confirm callback was built with.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.DialogInterface;

class ExchangeConfirmOkListener implements DialogInterface.OnClickListener {
    final ExchangeConfirmCallback callback;

    ExchangeConfirmOkListener(ExchangeConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.submitExchange(callback.exchangeType);
    }
}
