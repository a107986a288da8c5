/*
 * Handles the positive button of the password prompt. It stores the typed text on the activity
 * and, if that text is non-empty, opens a confirmation dialog wired to ConfirmPositiveListener and
 * ConfirmCancelListener. Its final fields carry the action code, srKey and type through to
 * ConfirmPositiveListener, which reads them to choose the submit call.
 */
package com.app.bombom.bigpay.activity.history;

import android.app.AlertDialog;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.R;

class ConfirmActionDialogCallback extends MaterialDialog.ButtonCallback {
    final HistoryDetailsActivity activity;
    final EditText input;
    /**
     * Action code read by ConfirmPositiveListener: 1 accept, 2 reject, 3 cancel.
     */
    final int actionType;
    final String srKey;
    final String type;

    ConfirmActionDialogCallback(HistoryDetailsActivity activity, EditText input, int actionType, String srKey, String type) {
        this.activity = activity;
        this.input = input;
        this.actionType = actionType;
        this.srKey = srKey;
        this.type = type;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // The entered text is kept on the activity because ConfirmPositiveListener reads it back
        // from activity.accessPassword when it submits.
        activity.accessPassword = input.getText().toString();

        // With an empty entry no confirmation dialog opens and no request is sent, but the empty
        // string still replaces accessPassword.
        if (activity.accessPassword != null && !activity.accessPassword.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(activity.getString(R.string.confirm_action) + " ? ");

            alertDialogBuilder.setPositiveButton(R.string.confirm, new ConfirmPositiveListener(this));

            alertDialogBuilder.setNegativeButton(R.string.cancel, new ConfirmCancelListener(this));

            alertDialogBuilder.show();
        }
    }
}
