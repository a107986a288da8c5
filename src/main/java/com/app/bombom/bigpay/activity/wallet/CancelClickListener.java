/*
 * Negative-button handler for the withdraw confirmation alert; it only cancels that alert, so no
 * withdrawal is sent.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final WithdrawConfirmCallback parent;

    CancelClickListener(WithdrawConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
