/*
 * Forwards a successful transfer-check JSON response to the transfer screen, which dismisses the
 * progress dialog and shows the server's amounts.
 */
package com.app.bombom.bigpay.activity.transfer;

import com.android.volley.Response;

import org.json.JSONObject;

class CheckResponseListener implements Response.Listener<JSONObject> {

  final TransferActivity activity;

  CheckResponseListener(TransferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject jObj) {
    activity.handleCheckResponse(jObj);
  }
}
