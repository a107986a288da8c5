package com.app.bombom.bigpay.activity;

import android.view.View;

/**
 * Tapping the saved login name offers to switch to another account, as LoginTertiaryClickListener
 * does.
 */
class LoginLogoutClickListener implements View.OnClickListener {
	LoginLogoutClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onClick(final View v) {
		activity.showSwitchAccountDialog();
	}
}
