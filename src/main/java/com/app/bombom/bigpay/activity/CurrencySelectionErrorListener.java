/*
 * Logs a failed currency-code load for CurrencySelectionActivity at debug level under the Currency
 * tag; the screen and its list are not changed by the failure.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CurrencySelectionErrorListener implements Response.ErrorListener {
    final CurrencySelectionActivity activity;

    /* package */ CurrencySelectionErrorListener(CurrencySelectionActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Currency", "load currency code volley error " + error.toString());
    }
}
