/*
 * Volley error handler that dismisses the logging-in dialog and logs the error; unlike
 * LoginErrorListener, it shows the user no message.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginVolleyErrorListener implements Response.ErrorListener {
	LoginVolleyErrorListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onErrorResponse(final VolleyError error) {
		activity.loggingInDialog.dismiss();
		Log.d("Login", "Volley error login " + error.toString());
	}
}
