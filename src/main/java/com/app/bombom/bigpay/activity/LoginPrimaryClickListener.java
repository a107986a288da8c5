/*
 * Click handler that shows the switch-account dialog when the activity has a saved account, and
 * otherwise calls setLoginType(2).
 */
package com.app.bombom.bigpay.activity;

import android.view.View;

class LoginPrimaryClickListener implements View.OnClickListener {
	LoginPrimaryClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onClick(final View v) {
		if (activity.hasSavedAccount) {
			activity.showSwitchAccountDialog();
		} else {
			activity.setLoginType(2);
		}
	}
}
