/*
 * Volley error callback for the withdraw POST: it always logs under the Withdraw tag, and only
 * while the progress dialog is showing does it dismiss it and show the volley_error toast.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class WithdrawErrorListener implements Response.ErrorListener {
    final WithdrawActivity activity;

    WithdrawErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(),
                    R.string.volley_error, Toast.LENGTH_SHORT).show();
        }
        Log.d("Withdraw", "vollet error " + error.toString());
    }
}
