/*
 * After each edit of the email box, calls RegisterActivity.checkField for "email" with the current
 * text and an empty third argument; the other two TextWatcher hooks do nothing.
 */
package com.app.bombom.bigpay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

class RegisterEmailTextWatcher implements TextWatcher {

    final RegisterActivity activity;
    final EditText input;

    /* package */ RegisterEmailTextWatcher(RegisterActivity parent, EditText text) {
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
        // Any non-empty text triggers a check, so each typed character makes one call; clearing
        // the box makes none.
        if (s.length() > 0){
            activity.checkField("email", input.getText().toString(), "");
        }
    }
}
