/*
 * Logs a failed currency load for CurrencyActivity at debug level with the Volley error text; it
 * does not retry or change the screen.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CurrencyLoadErrorListener implements Response.ErrorListener {
    final CurrencyActivity activity;

    /* package */ CurrencyLoadErrorListener(CurrencyActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Currency", "load currency volley error " + error.toString());
    }
}
