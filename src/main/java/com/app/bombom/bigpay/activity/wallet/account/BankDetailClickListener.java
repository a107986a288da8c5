package com.app.bombom.bigpay.activity.wallet.account;

import android.view.View;

/**
 * Sets the bank account as default at once, with no confirmation step, as
 * SetDefaultCardClickListener does for cards.
 */
class BankDetailClickListener implements View.OnClickListener {
    final AccountsBankDetailActivity activity;

    BankDetailClickListener(AccountsBankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setDefaultBank();
    }
}
