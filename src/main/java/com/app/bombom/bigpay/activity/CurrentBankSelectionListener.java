/*
 * Passes the bank adapter's selected index to CurrentBankActivity.selectAccount unchanged, with no
 * bounds check.
 */
package com.app.bombom.bigpay.activity;

import com.app.bombom.bigpay.adapter.BankSelectListener;

class CurrentBankSelectionListener implements BankSelectListener {

    final CurrentBankActivity activity;

    /* package */ CurrentBankSelectionListener(CurrentBankActivity parent) {
        activity = parent;
    }
    @Override
    public void onSelect(int index) {
        activity.selectAccount(index);
    }
}
