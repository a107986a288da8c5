/*
 * Error callback for the wallet request: it logs the Volley error under the Wallet tag and then
 * dismisses the progress dialog without first checking that it is showing.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyMoneyErrorListener implements Response.ErrorListener {
    final MyMoneyActivity activity;

    MyMoneyErrorListener(MyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Wallet", "get wallet volley error " + error.toString());
        activity.progressDialog.dismiss();
    }
}
