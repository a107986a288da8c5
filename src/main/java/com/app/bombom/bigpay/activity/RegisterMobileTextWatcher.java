/*
 * After each edit of the phone box, calls RegisterActivity.checkField for "phone" with the typed
 * number and the countryIds entry at the spinner's current position.
 */
package com.app.bombom.bigpay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

class RegisterMobileTextWatcher implements TextWatcher {

    final RegisterActivity activity;
    final EditText input;

    /* package */ RegisterMobileTextWatcher(RegisterActivity parent, EditText text) {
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
        // Checks start at two characters: "9" sends nothing, "91" sends a check, whereas the email
        // watcher starts at one.
        if (s.length() > 1) {
            activity.checkField("phone", input.getText().toString(), activity.countryIds[activity.countrySpinner.getSelectedItemPosition()]);
        }
    }
}
