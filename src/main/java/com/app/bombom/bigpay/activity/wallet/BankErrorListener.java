/*
 * Volley error callback for the withdraw screen's bank request: it shows a short localized
 * network-error toast on the activity's application context and logs the error under the "Bank"
 * tag.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class BankErrorListener implements Response.ErrorListener {

    final WithdrawActivity activity;

    BankErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        Log.d("Bank", "get bank vollet error " + error.toString());
    }

}
