/*
 * Click handler that opens the activity's default-bank picker; it holds no state besides the
 * activity reference.
 */
package com.app.bombom.bigpay.activity.setting;

import android.view.View;

class BankSelectClickListener implements View.OnClickListener {
    final InstorePaymentActivity activity;

    BankSelectClickListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.openDefaultBankPicker();
    }
}
