/*
 * Opens CurrencyActivity to pick the from currency, marking TYPE as "from", passing the current
 * trimmed label text as currency and using request code 551.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.CurrencyActivity;

class FromCurrencyClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    FromCurrencyClickListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Overwrites activity.headerText with the from label; ToCurrencyClickListener sets the
        // same field to the to label.
        activity.headerText = (TextView) activity.findViewById(R.id.from_currency);
        Intent intent = new Intent(activity, CurrencyActivity.class);
        intent.putExtra("TYPE", "from");
        activity.startActivityForResult(intent.putExtra("currency", activity.headerText.getText().toString().trim()), 551);
    }
}
