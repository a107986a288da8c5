/*
 * Opens the add-bank screen for a result with request code 1, then closes the option dialog.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AddBankOptionClickListener implements View.OnClickListener {
    final AccountsActivity activity;
    final AlertDialog dialog;

    AddBankOptionClickListener(AccountsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountsAddBankActivity.class);
        activity.startActivityForResult(intent, 1);
        // The dialog is dismissed after the launch; the dialog and the activity are separate
        // objects.
        dialog.dismiss();
    }
}
