/*
 * OK button of the withdraw success dialog: it sets RESULT_OK with an empty intent and finishes
 * the activity, so the screen that started it receives a successful result.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class WithdrawSuccessListener implements DialogInterface.OnClickListener{
    final WithdrawActivity activity;

    WithdrawSuccessListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent resultIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
