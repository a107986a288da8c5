package com.app.bombom.bigpay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

class RegisterNickNameTextWatcher implements TextWatcher {

    final RegisterActivity activity;
    final EditText input;

    /* package */ RegisterNickNameTextWatcher(RegisterActivity parent, EditText text) {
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
        // Any non-empty text starts a check, as for the email field; the result shows or hides
        // nickname_label.
        if (s.length() > 0){
            activity.checkField("nickname", input.getText().toString(), "");
        }
    }
}
