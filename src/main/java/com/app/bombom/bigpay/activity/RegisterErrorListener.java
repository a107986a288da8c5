package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for Register server error.
 *
 */
class RegisterErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    /* package */ RegisterErrorListener(RegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Register", "register volley error " + error.toString());
        // Dismisses the progress dialog so the screen is not left waiting; no message is shown.
        activity.progressDialog.dismiss();
    }
}
