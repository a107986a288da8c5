/*
 * Logs a failed card-list request for CurrentBankActivity at debug level under the CurrentBank
 * tag; the card list on screen is not changed.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CurrentBankCardsErrorListener implements Response.ErrorListener {
    final CurrentBankActivity activity;

    /* package */ CurrentBankCardsErrorListener(CurrentBankActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("CurrentBank", "get cards volley error " + error.toString());
    }
}
