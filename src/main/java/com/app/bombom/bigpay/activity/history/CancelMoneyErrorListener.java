/*
 * Handles a failed cancel request on the history details screen. If the activity's progress dialog
 * is still showing, it closes the dialog and shows an error toast, and it always logs the Volley
 * error.
 */
package com.app.bombom.bigpay.activity.history;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class CancelMoneyErrorListener implements Response.ErrorListener {
    final HistoryDetailsActivity activity;

    CancelMoneyErrorListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog check guards both the dismiss and the toast, so nothing is shown to the user
        // once the dialog is already gone.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        }
        Log.d("CancelMoney", "volley error " + error.toString());
    }
}
