/*
 * Receives Volley failures for the agreement terms request of an AgreementActivity and only writes
 * them to the debug log; the screen itself is not changed.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for agreement terms error.
 *
 */
class AgreementErrorListener implements Response.ErrorListener {
    final AgreementActivity activity;

    /* package */ AgreementErrorListener(AgreementActivity parent){
        activity = parent;
    }


    @Override
    public void onErrorResponse(VolleyError error) {

        Log.d("Agreement", "get terms volley error " + error.toString());

    }
}
