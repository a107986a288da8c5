/*
 * Validates the exchange form when submit is tapped and, if every check passes, requests a quote
 * and opens the confirmation dialog. Checks run in order: a to currency is chosen, it differs from
 * the from currency, the amount text is neither empty nor a lone dot, the displayed rate is
 * positive, and the parsed amount is positive; the first failure shows a toast and focuses the
 * field. The parsed amount, the inflated layout and the dialog are stored on the activity so
 * ExchangeConfirmClickListener can reach the spinner and dismiss the dialog.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bombom.bigpay.R;

class ExchangeSubmitClickListener implements View.OnClickListener {
    final ExchangeActivity activity;
    final Spinner spinner;

    ExchangeSubmitClickListener(ExchangeActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        double convertRate;
        TextView amt = (TextView) activity.findViewById(R.id.amount);
        TextView exchangeRate = (TextView) activity.findViewById(R.id.exchange_rate);
        // Empty to-currency text means no currency has been picked yet.
        if (activity.toCurrency.getText().toString().equals("")) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.select_currency, Toast.LENGTH_SHORT).show();
            activity.toCurrency.requestFocus();
        } else if (activity.toCurrency.getText().toString().equals(activity.fromCurrency.getText().toString())) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.from_and_to_same, Toast.LENGTH_SHORT).show();
            activity.toCurrency.requestFocus();
        } else if (amt.getText().toString().equals("")
                || amt.getText().toString().equals(".")) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.error_amount, Toast.LENGTH_SHORT).show();

            amt.requestFocus();
        } else {
            // Parsing is only reached once empty text and a lone "." are excluded, since either
            // would make Double.parseDouble throw NumberFormatException; the rate label must also
            // hold a number.
            activity.amount = Double.parseDouble(amt.getText().toString());
            // The rate comes from the exchange_rate label, e.g. text "0.85" gives 0.85.
            convertRate = Double.parseDouble(exchangeRate.getText().toString());
            Log.d("Exchange", "exchange rate " + String.valueOf(convertRate));
            if (convertRate <= 0) {
                // a non-positive rate is silently ignored
            } else if (activity.amount <= 0) {
                // For example an amount of "-5" parses to -5.0 and lands here.
                Toast.makeText(activity.getApplicationContext(),
                        R.string.error_amount, Toast.LENGTH_SHORT).show();

                amt.requestFocus();
            } else {
                // getSelectedItem returns an Object, so equals is true only for a String with the
                // same text; type 1 means the spinner names the from currency, 2 the to currency,
                // and a match on neither sends no quote request but still opens the dialog.
                if (activity.fromCurrency.getText().toString().equals(spinner.getSelectedItem())) {
                    ExchangeActivity.requestExchangeQuote(activity, 1);

                } else if (activity.toCurrency.getText().toString().equals(spinner.getSelectedItem())) {
                    ExchangeActivity.requestExchangeQuote(activity, 2);
                }

                LayoutInflater inflater = activity.getLayoutInflater();

                // Inflated with a null parent because the AlertDialog supplies the window; kept on
                // the activity with the dialog.
                activity.contentView = inflater.inflate(R.layout.confirm_exchange_layout, null);
                Button okButton = (Button) activity.contentView
                        .findViewById(R.id.btn_exchange);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(activity.contentView);
                activity.confirmDialog = builder.create();

                activity.confirmDialog.show();

                // Attaching the listener after show still works because the button belongs to the
                // view already set on the dialog.
                okButton.setOnClickListener(new ExchangeConfirmClickListener(this));
            }

        }
    }
}
