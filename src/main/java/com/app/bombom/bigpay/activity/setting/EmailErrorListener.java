/*
 * Error callback for the email-validation request. It shows the generic volley_error toast and
 * logs the error, and the user may submit again.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class EmailErrorListener implements Response.ErrorListener {
    final ValidateActivity activity;

    EmailErrorListener(final ValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        Log.d("Validate Email", "volley error " + error.toString());
    }
}
