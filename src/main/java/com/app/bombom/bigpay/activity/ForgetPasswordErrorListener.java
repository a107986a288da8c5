/*
 * Volley error handler for the forgot-password request made from LoginActivity: it shows the
 * generic network error toast and writes the error to the debug log.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class ForgetPasswordErrorListener implements Response.ErrorListener {
	ForgetPasswordErrorListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onErrorResponse(final VolleyError volleyError) {
		// Only a toast and a log line; no dialog is dismissed here.
		Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
		Log.d("Forget Password", "vollet error " + volleyError.toString());
	}
}
