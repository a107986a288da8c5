/*
 * Opens CurrencyActivity with the WP marker extra and the current trimmed currency label, using
 * request code 551, whose result sets the currency, balance label and availableBalance in
 * WithdrawActivity.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.CurrencyActivity;

class WithdrawCurrencyClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    WithdrawCurrencyClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CurrencyActivity.class);
        intent.putExtra("WP", "WP");
        activity.startActivityForResult(intent.putExtra("currency", activity.currencyText.getText().toString().trim()), 551);
    }
}
