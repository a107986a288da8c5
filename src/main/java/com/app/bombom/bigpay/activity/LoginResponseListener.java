/*
 * Volley string listener that passes each login response unchanged to
 * LoginActivity.handleLoginResponse through handleLoginResult; the activity does the parsing.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

class LoginResponseListener implements Response.Listener<String> {
	LoginResponseListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	public void handleLoginResult(final String response) {
		activity.handleLoginResponse(response);
	}

	@Override
	public void onResponse(final String response) {
		handleLoginResult(response);
	}
}
