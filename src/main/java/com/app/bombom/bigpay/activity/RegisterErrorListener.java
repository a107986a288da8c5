package com.app.bombom.bigpay.activity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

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
        // Dismisses the progress dialog so the screen is not left waiting, and says the request failed.
        activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
    }
}
