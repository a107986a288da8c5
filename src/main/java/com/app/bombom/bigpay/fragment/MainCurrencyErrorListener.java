/*
 * Logs any Volley failure of the main-currency request for TransferFragment under the Transfer
 * tag; the fragment's views are left unchanged.
 */
package com.app.bombom.bigpay.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MainCurrencyErrorListener implements Response.ErrorListener {
    final TransferFragment fragment;

    MainCurrencyErrorListener(TransferFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Transfer", "get main currency volley error " + error.toString());
    }
}
