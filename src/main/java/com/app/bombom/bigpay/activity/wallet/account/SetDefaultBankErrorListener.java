/*
 * Handles a failed set-default-bank request by closing the detail screen's progress dialog and
 * showing a network error toast.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class SetDefaultBankErrorListener implements Response.ErrorListener {
    final AccountsBankDetailActivity activity;

    SetDefaultBankErrorListener(AccountsBankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast depends on the dialog still showing. The screen stays open in either case, so
        // the action can be tried again.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.volley_error,
                    Toast.LENGTH_SHORT).show();
        }
        // The log is written whether or not the toast was shown.
        Log.d("Set default Bank", "vollet error " + error.toString());
    }
}
