/*
 * Push alias callback that ends the login wait by dismissing the logging-in dialog, then passes
 * the result code, alias and tags to handlePushAliasResult.
 */
package com.app.bombom.bigpay.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LoginTagAliasCallback implements TagAliasCallback {
	LoginTagAliasCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	// 設定推播別名的回應事件
	@Override
	public void gotResult(final int responseCode, final String aliasName, final Set<String> tags) {
		activity.loggingInDialog.dismiss();
		activity.handlePushAliasResult(responseCode, aliasName, tags);
	}
}
