/*
 * Dialog button listener bound to a LoginActivity; its onClick takes no action for any button.
 */
package com.app.bombom.bigpay.activity;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
	LoginDialogListener(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
