/*
 * Handles a failed user-data request on the history details screen by logging it only. No dialog
 * is closed, no view changes and no message is shown to the user.
 */
package com.app.bombom.bigpay.activity.history;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserDataErrorListener implements Response.ErrorListener {

    final HistoryDetailsActivity activity;

    UserDataErrorListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("History Detail", "get User data volley error " + error.toString());
    }
}
