/*
 * Logs a failed bank request for CurrentBankActivity at debug level; it shows no dialog or toast,
 * so the user sees no sign of the failure.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for bank server error.
 *
 */
class CurrentBankErrorListener implements Response.ErrorListener {
    final CurrentBankActivity activity;

    /* package */ CurrentBankErrorListener(CurrentBankActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Current Bank", "get bank vollet error " + error.toString());
    }
}
