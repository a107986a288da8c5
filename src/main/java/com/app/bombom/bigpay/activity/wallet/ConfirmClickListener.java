/*
 * Positive-button handler for the withdraw confirmation alert: it passes the password that
 * WithdrawConfirmCallback stored on the activity to confirmWithdraw.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final WithdrawConfirmCallback parent;

    ConfirmClickListener(WithdrawConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.confirmWithdraw(parent.activity.accessPassword);
    }

}
