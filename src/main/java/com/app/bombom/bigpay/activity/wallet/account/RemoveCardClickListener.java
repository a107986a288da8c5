/*
 * Click handler for the remove-card button that asks for confirmation before anything is deleted.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.view.View;

import com.app.bombom.bigpay.R;

class RemoveCardClickListener implements View.OnClickListener {
    final AccountsCardDetailActivity activity;

    RemoveCardClickListener(AccountsCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title is the confirm_action string with " ? " appended.
        builder.setTitle(activity.getString(R.string.confirm_action) + " ? ");
        // OK leads to deleteCard through ConfirmRemoveCardListener. Cancel only closes the dialog,
        // so no request is sent unless the user confirms.
        builder.setPositiveButton(R.string.ok, new ConfirmRemoveCardListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        builder.show();
    }
}
