package com.app.bombom.bigpay.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the format of an e-mail address on the device; it does not ask the server.
 */
public class EmailValidator {

    /**
     * null and the empty string are invalid.
     */
    public boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
