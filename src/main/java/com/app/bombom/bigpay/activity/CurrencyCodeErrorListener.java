/*
 * Logs a failed currency-code request for RegisterActivity at debug level; nothing else happens,
 * so the registration screen stays as it was.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CurrencyCodeErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    /* package */ CurrencyCodeErrorListener(RegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Get", "Currency Code vollet error " + error.toString());
    }
}
