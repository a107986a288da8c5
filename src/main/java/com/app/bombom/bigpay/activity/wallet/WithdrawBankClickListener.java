/*
 * Opens CurrentBankCardActivity with request code 552, passing the current bankCnt, which is still
 * null if no default card has loaded, so the result can replace the to label and bankCnt.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.CurrentBankCardActivity;

class WithdrawBankClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    WithdrawBankClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CurrentBankCardActivity.class);
        activity.startActivityForResult(intent.putExtra(CurrentBankCardActivity.EXTRA_ACCOUNT_CNT_KEY,activity.bankCnt), 552);
    }
}
