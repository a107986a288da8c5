/*
 * Click handler that opens the LoginActivity switch-account dialog on every click of its view.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;

class LoginSecondaryClickListener implements View.OnClickListener {
	LoginSecondaryClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onClick(final View v) {
		activity.showSwitchAccountDialog();
	}
}
