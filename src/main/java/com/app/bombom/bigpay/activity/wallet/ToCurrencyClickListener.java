/*
 * Opens CurrencyActivity to pick the to currency, marking TYPE as "to", passing the current
 * trimmed label text as currency and using request code 554.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.CurrencyActivity;

class ToCurrencyClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ToCurrencyClickListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Overwrites activity.headerText with the to label; FromCurrencyClickListener sets the
        // same field to the from label.
        activity.headerText = (TextView) activity.findViewById(R.id.to_currency);
        Intent intent = new Intent(activity, CurrencyActivity.class);
        intent.putExtra("TYPE", "to");
        activity.startActivityForResult(intent.putExtra("currency", activity.headerText.getText().toString().trim()), 554);
    }
}
