package com.app.bombom.bigpay.activity.history;

import android.app.AlertDialog;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.R;

class ConfirmActionDialogCallback extends MaterialDialog.ButtonCallback {
    final HistoryDetailsActivity activity;
    final EditText input;
    final int actionType;
    final String orderId;
    final String itemId;

    ConfirmActionDialogCallback(HistoryDetailsActivity activity, EditText input, int actionType, String orderId, String itemId) {
        this.activity = activity;
        this.input = input;
        this.actionType = actionType;
        this.orderId = orderId;
        this.itemId = itemId;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // The entered text is kept on the activity because ConfirmPositiveListener reads it back
        // from activity.qrCodeText when it submits.
        activity.qrCodeText = input.getText().toString();

        // With empty input no confirmation dialog is shown, so nothing is submitted.
        if (activity.qrCodeText != null && !activity.qrCodeText.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(activity.getString(R.string.confirm_action) + " ? ");

            alertDialogBuilder.setPositiveButton(R.string.confirm, new ConfirmPositiveListener(this));

            alertDialogBuilder.setNegativeButton(R.string.cancel, new ConfirmCancelListener(this));

            alertDialogBuilder.show();
        }
    }
}
