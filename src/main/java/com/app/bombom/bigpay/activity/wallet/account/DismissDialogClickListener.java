/*
 * Closes the account-type option dialog without starting any screen.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AccountsActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(AccountsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is touched; the stored activity is not used here.
        dialog.dismiss();
    }
}
