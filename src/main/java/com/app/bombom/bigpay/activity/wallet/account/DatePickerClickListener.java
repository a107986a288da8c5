/*
 * A click calls show on the activity's datePickerDialog, so that dialog must exist before the
 * bound view can be tapped.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.view.View;

/**
 * Opens the expiry date picker built in AccountsAddCardActivity.onCreate.
 */
class DatePickerClickListener implements View.OnClickListener {
    final AccountsAddCardActivity activity;

    DatePickerClickListener(AccountsAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.datePickerDialog.show();
    }
}
