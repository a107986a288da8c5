package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginUserImageErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    /* package */ LoginUserImageErrorListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs, so the user icon keeps whatever state it had.
        Log.d("Login", "get user image volley error " + error.toString());
    }
}
