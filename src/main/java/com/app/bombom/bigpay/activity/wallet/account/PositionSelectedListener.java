/*
 * Adapter callback that opens the detail screen for the list position the user selected.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import com.app.bombom.bigpay.adapter.CardSelectListener;

class PositionSelectedListener implements CardSelectListener {
    final AccountsActivity activity;

    PositionSelectedListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // The position is passed through unchanged, so it must match the activity's current list
        // order.
        activity.openAccountDetail(position);
    }
}
