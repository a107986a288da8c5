package com.app.bombom.bigpay.activity.wallet.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bombom.bigpay.R;

/**
 * Reads the add-card form into the activity's fields and calls submitCard only when the card type,
 * number, expiry date, security code and first address line are all non-empty. expDate is not read
 * here: ExpiryDateSetListener has already stored it as yyyyMM.
 */
class AddCardSubmitListener implements View.OnClickListener {
    final AccountsAddCardActivity activity;
    final EditText numberInput;
    final TextView expiryView;
    final EditText codeInput;
    final EditText address1;
    final EditText address2;
    final EditText address3;

    AddCardSubmitListener(AccountsAddCardActivity activity, EditText numberInput,
                          TextView expiryView, EditText codeInput, EditText address1,
                          EditText address2, EditText address3) {
        this.activity = activity;
        this.numberInput = numberInput;
        this.expiryView = expiryView;
        this.codeInput = codeInput;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
    }

    @Override
    public void onClick(View v) {
        // Only the card number and security code are trimmed; the address lines are stored as
        // typed.
        activity.cardNumber = numberInput.getText().toString().trim();
        activity.cssCode = codeInput.getText().toString().trim();
        activity.billingAddress = address1.getText().toString();
        activity.billingAddress2 = address2.getText().toString();
        activity.billingAddress3 = address3.getText().toString();

        // Checked in form order; the first empty field gets the toast and focus. Address lines 2
        // and 3 are optional.
        if (TextUtils.isEmpty(activity.cardType)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.cardNumber)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            numberInput.requestFocus();
        } else if (TextUtils.isEmpty(activity.expDate)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            expiryView.requestFocus();
        } else if (TextUtils.isEmpty(activity.cssCode)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            codeInput.requestFocus();
        } else if (TextUtils.isEmpty(activity.billingAddress)) {
            Toast.makeText(activity.getApplication(), R.string.toast_add_bank_and_card_empty,
                    Toast.LENGTH_SHORT).show();
            address1.requestFocus();
        } else {
            activity.submitCard();
        }
    }
}
