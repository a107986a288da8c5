package com.app.bombom.bigpay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

/**
 * Checks the phone again when the country code shown beside it changes, once that code has
 * two characters, as RegisterMobileTextWatcher does when the phone changes.
 */
class RegisterCountryCodeTextWatcher implements TextWatcher {

    final RegisterActivity activity;
    final EditText input;

    /* package */ RegisterCountryCodeTextWatcher(RegisterActivity parent, EditText text) {
        activity = parent;
        input = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("AfterTextCall", "");
        if (s.length() > 1){
            // countryIds must have an entry for every spinner position, or this index fails.
            activity.checkField("phone", input.getText().toString(), activity.countryIds[activity.countrySpinner.getSelectedItemPosition()]);
        }
    }
}
