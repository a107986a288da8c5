/*
 * Opens the add-card screen with extra TYPE set to "debit", using request code 1, then closes the
 * option dialog.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AddDebitCardClickListener implements View.OnClickListener {
    final AccountsActivity activity;
    final AlertDialog dialog;

    AddDebitCardClickListener(AccountsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountsAddCardActivity.class);
        // Uses the same request code as the bank and credit options, so the caller cannot tell the
        // three apart by code alone.
        activity.startActivityForResult(intent.putExtra("TYPE", "debit"), 1);
        dialog.dismiss();
    }
}
