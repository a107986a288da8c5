/*
 * Handles a failed history-list request. It logs the error, clears the activity's isLoading flag
 * and closes the progress dialog if it is showing, without showing any message to the user.
 */
package com.app.bombom.bigpay.activity.history;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HistoriesErrorListener implements Response.ErrorListener {
    final HistoryFilterActivity activity;

    HistoriesErrorListener(HistoryFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Hsitory", "get histories volley error " + error.toString());
        // isLoading is cleared even when no progress dialog is showing.
        activity.isLoading = false;
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
