/*
 * Handles the positive button of the password-entry dialog on the withdraw screen. The typed text
 * is stored on the activity first, then an OK/Cancel alert asks for confirmation. OK reaches
 * confirmWithdraw with that stored password through ConfirmClickListener, and Cancel only closes
 * the alert.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.AlertDialog;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.R;

class WithdrawConfirmCallback extends MaterialDialog.ButtonCallback {

    final WithdrawActivity activity;
    final EditText editText;

    WithdrawConfirmCallback(WithdrawActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    // Asks for confirmation once a password has been entered.
    @Override
    public void onPositive(MaterialDialog dialog) {

        // Stored before the check, so an empty entry leaves accessPassword as the empty string and
        // shows no alert.
        activity.accessPassword = editText.getText().toString();

        if (activity.accessPassword != null && !activity.accessPassword.isEmpty()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.confirm_action) + " ? ");
            builder.setPositiveButton(R.string.ok, new ConfirmClickListener(this));
            builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
            builder.show();

        }
    }

}
