/*
 * On click, asks for confirmation before submitting the login setting chosen in the spinner. The
 * choice is captured now and handed to ConfirmPositiveListener; CancelDialogListener closes the
 * dialog without sending.
 */
package com.app.bombom.bigpay.activity.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.app.bombom.bigpay.R;

class LoginSettingSpinnerClickListener implements View.OnClickListener {
    final LoginSettingActivity activity;
    final Spinner spinner;

    LoginSettingSpinnerClickListener(final LoginSettingActivity activity, final Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onClick(final View v) {
        // Shifts the zero-based spinner index to a 1-based value, e.g. the first item gives 1. The
        // value is read at click time, not when the dialog is confirmed.
        final int position = spinner.getSelectedItemPosition() + 1;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.confirm_action) + " ? ");
        builder.setPositiveButton(R.string.confirm, new ConfirmPositiveListener(this, position));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        builder.show();
    }
}
