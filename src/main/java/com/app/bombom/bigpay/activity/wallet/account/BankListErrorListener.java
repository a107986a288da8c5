/*
 * Handles a failed bank-list request by closing the activity's loading dialog and showing a
 * network error toast.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class BankListErrorListener implements Response.ErrorListener {
    final AccountsActivity activity;

    BankListErrorListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The toast is shown only if the dialog was still showing, so an error after the dialog
        // has closed just logs.
        if (activity.mShowDialog.isShowing()) {
            activity.mShowDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.volley_error,
                    Toast.LENGTH_SHORT).show();
        }
        // The log line is written in every case, whether or not the toast was shown.
        Log.d("Bank", "get bank vollet error " + volleyError.toString());
    }
}
