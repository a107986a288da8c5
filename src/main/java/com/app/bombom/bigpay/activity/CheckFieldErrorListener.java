/*
 * Logs a failed field-check request at debug level; no label visibility changes, so the field's
 * error label keeps whatever state it had before.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for check field server error.
 *
 */
class CheckFieldErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    /* package */ CheckFieldErrorListener(RegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Get", "Check Field vollet error " + error.toString());
    }
}
