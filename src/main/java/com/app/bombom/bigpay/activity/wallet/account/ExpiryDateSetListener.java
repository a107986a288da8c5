package com.app.bombom.bigpay.activity.wallet.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stores the picked expiry as yyyyMM, the exp_date form the server sends back and
 * AccountsCardDetailActivity reads, and shows it as yyyy/MM. The day is ignored.
 */
class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountsAddCardActivity activity;
    final TextView expiryView;

    ExpiryDateSetListener(AccountsAddCardActivity activity, TextView expiryView) {
        this.activity = activity;
        this.expiryView = expiryView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is 0-based.
        activity.expDate = String.format(Locale.US, "%04d%02d", year, month + 1);
        expiryView.setText(String.format(Locale.US, "%04d/%02d", year, month + 1));
    }
}
