/*
 * Reads the add-bank form into fields of AccountsAddBankActivity, checks that each value is
 * non-empty, and calls submitBank only when all of them are filled.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.bombom.bigpay.R;

class AddAccountClickListener implements View.OnClickListener {
    final AccountsAddBankActivity activity;
    final Spinner bankSpinner;
    final EditText numberInput;
    final EditText address;
    final EditText nameInput;
    final Spinner accountTypeSpinner;

    AddAccountClickListener(AccountsAddBankActivity activity,
                            Spinner bankSpinner, EditText numberInput, EditText nameInput,
                            Spinner accountTypeSpinner, EditText address) {
        this.activity = activity;
        this.bankSpinner = bankSpinner;
        this.numberInput = numberInput;
        this.address = address;
        this.nameInput = nameInput;
        this.accountTypeSpinner = accountTypeSpinner;
    }

    @Override
    public void onClick(View v) {
        // Spinner positions index directly into the activity's bankIds and typeCodes arrays, so
        // each array needs an entry for every spinner row. A position of -1, which means nothing
        // is selected, would throw ArrayIndexOutOfBoundsException.
        activity.bankId = activity.bankIds[bankSpinner.getSelectedItemPosition()];
        // Only the account number is trimmed. Name and address are kept as typed, so a value of
        // only spaces passes the emptiness checks.
        activity.accountNo = numberInput.getText().toString().trim();
        activity.accountName = nameInput.getText().toString();
        activity.accountType = activity.typeCodes[accountTypeSpinner
                .getSelectedItemPosition()];
        activity.bankAddress = address.getText().toString();

        // The checks run in field order and stop at the first empty value, which then gets focus;
        // all five show the same toast. TextUtils.isEmpty is true for null and for zero length.
        if (TextUtils.isEmpty(activity.bankId)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            bankSpinner.requestFocus();
        } else if (TextUtils.isEmpty(activity.accountNo)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            numberInput.requestFocus();
        } else if (TextUtils.isEmpty(activity.accountName)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
        } else if (TextUtils.isEmpty(activity.accountType)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            accountTypeSpinner.requestFocus();
        } else if (TextUtils.isEmpty(activity.bankAddress)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            address.requestFocus();
        } else {
            // Reached only when all five values are non-empty. The fields set above are what
            // submitBank sends.
            activity.submitBank();
        }
    }
}
