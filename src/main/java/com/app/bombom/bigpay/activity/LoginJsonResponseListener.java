/*
 * Volley JSON listener that hands each response, unchanged, to
 * LoginActivity.handleForgetPasswordResponse through handleForgetPasswordJson; all parsing happens
 * in the activity.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class LoginJsonResponseListener implements Response.Listener<JSONObject> {
	LoginJsonResponseListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	public void handleForgetPasswordJson(final JSONObject response) {
		activity.handleForgetPasswordResponse(response);
	}

	@Override
	public void onResponse(final JSONObject response) {
		handleForgetPasswordJson(response);
	}
}
