package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.view.View;

import com.app.bombom.bigpay.R;

/**
 * Asks for confirmation before deleting a bank account; nothing is sent until OK is pressed. Bank
 * version of RemoveCardClickListener.
 */
class BankDetailDeleteClickListener implements View.OnClickListener {
    final AccountsBankDetailActivity activity;

    BankDetailDeleteClickListener(AccountsBankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.confirm_action) + " ? ");
        // OK triggers deleteBank on the activity this listener holds. Cancel only closes the
        // dialog, which a button without a listener does by itself.
        builder.setPositiveButton(R.string.ok, new ConfirmRemoveBankListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
