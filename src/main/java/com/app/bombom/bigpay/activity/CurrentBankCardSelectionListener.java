/*
 * Adapts the card adapter's selection callback: the chosen index goes straight to
 * CurrentBankCardActivity.returnSelectedCard without any range check.
 */
package com.app.bombom.bigpay.activity;

import com.app.bombom.bigpay.adapter.CardSelectListener;

class CurrentBankCardSelectionListener implements CardSelectListener {

    final CurrentBankCardActivity activity;

    /* package */ CurrentBankCardSelectionListener(CurrentBankCardActivity parent) {
       this.activity = parent;
    }

    @Override
    public void onSelect(int index) {
        activity.returnSelectedCard(index);
    }
}
