/*
 * Volley error handler for login that closes the logging-in dialog, logs the error and then shows
 * the network error dialog.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class LoginErrorListener implements Response.ErrorListener {
	LoginErrorListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onErrorResponse(final VolleyError error) {
		// Dismissed first so the error dialog does not appear behind or over the progress dialog.
		activity.loggingInDialog.dismiss();
		Log.d("Login", "Volley error login " + error.toString());
		activity.showErrorDialog(activity.getString(R.string.network_error));
	}
}
