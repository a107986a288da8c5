/*
 * Validates the withdraw form and opens the security-code dialog only when an account is chosen
 * and the amount is a positive number no larger than the available balance; each failure shows a
 * toast and focuses the offending field.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bombom.bigpay.R;

class WithdrawButtonClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    WithdrawButtonClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView amt = (TextView) activity.findViewById(R.id.amount);
        TextView bank = (TextView) activity.findViewById(R.id.to);
        // The to label still showing the currency_account_title placeholder means no account has
        // been picked.
        if (bank.getText().toString().equals(activity.getString(R.string.currency_account_title))) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.currency_account_title, Toast.LENGTH_SHORT).show();
            bank.requestFocus();
        } else if (amt.getText().toString().equals("") || amt.getText().toString().equals(".")) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.error_amount, Toast.LENGTH_SHORT).show();

            amt.requestFocus();
        } else {
            // Only reached after empty text and a lone "." are excluded, since either would make
            // parseDouble throw.
            activity.amount = Double.parseDouble(amt.getText().toString());
            // Equal to the balance is allowed: with availableBalance 100, an amount of 100 passes
            // while 100.01 or 0 fails.
            if (activity.amount > activity.availableBalance || activity.amount <= 0) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.error_amount, Toast.LENGTH_SHORT).show();

                amt.requestFocus();
            } else {
                activity.showPasswordDialog();
            }
        }
    }
}
