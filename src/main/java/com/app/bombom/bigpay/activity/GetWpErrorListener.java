/*
 * Logs a failed WP request for CurrencyActivity at debug level with the Volley error text; the
 * screen is left unchanged and nothing is retried.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GetWpErrorListener implements Response.ErrorListener {
    final CurrencyActivity activity;

    /* package */ GetWpErrorListener(CurrencyActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Get WP", "load Get WP volley error " + error.toString());
    }
}
