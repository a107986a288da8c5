/*
 * Handles a failed bank request of CurrentBankCardActivity by closing the progress dialog, showing
 * the network error toast and logging the error.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class CurrentBankCardErrorListener implements Response.ErrorListener {
    final CurrentBankCardActivity activity;

    /* package */ CurrentBankCardErrorListener(CurrentBankCardActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Checking isShowing first ties the toast to a visible dialog; if the dialog is already
        // gone, only the log line is written.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        }
        Log.d("Bank", "get bank vollet error " + error.toString());
    }
}
