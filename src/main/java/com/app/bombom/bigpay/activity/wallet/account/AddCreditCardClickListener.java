/*
 * Opens the add-card screen with extra TYPE set to "credit", using request code 1, then closes the
 * option dialog.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AddCreditCardClickListener implements View.OnClickListener {
    final AccountsActivity activity;
    final AlertDialog dialog;

    AddCreditCardClickListener(AccountsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountsAddCardActivity.class);
        // The TYPE extra is the only thing that separates this from the debit option, which uses
        // the same screen and request code.
        activity.startActivityForResult(intent.putExtra("TYPE", "credit"), 1);
        dialog.dismiss();
    }
}
