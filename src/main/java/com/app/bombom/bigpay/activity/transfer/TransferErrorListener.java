/*
 * Handles a failed transfer submission by closing the progress dialog shown when the request was
 * queued, logging the Volley error, showing a generic failure dialog and clearing
 * transferInProgress on the transfer screen.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class TransferErrorListener implements Response.ErrorListener {

  final TransferActivity activity;

  TransferErrorListener(TransferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    activity.progressDialog.dismiss();
    Log.d("Transfer", "transfer money volley error " + volleyError.toString());
    activity.showErrorDialog(activity.getString(R.string.fail),
        activity.getString(R.string.volley_error));
    activity.transferInProgress = false;
  }
}
