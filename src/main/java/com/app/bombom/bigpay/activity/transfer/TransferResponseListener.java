/*
 * Handles a successful transfer submission by closing the progress dialog, letting the transfer
 * screen interpret the JSON result, and then clearing transferInProgress.
 */
package com.app.bombom.bigpay.activity.transfer;

import com.android.volley.Response;

import org.json.JSONObject;

class TransferResponseListener implements Response.Listener<JSONObject> {

  final TransferActivity activity;

  TransferResponseListener(TransferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject jObj) {

    this.activity.progressDialog.dismiss();
    activity.handleTransferResponse(jObj);
    activity.transferInProgress = false;
  }
}
