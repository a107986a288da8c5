/*
 * Volley listener that treats the response string as HTML and shows the rendered text in the
 * AgreementActivity's content text view.
 */
package com.app.bombom.bigpay.activity;

import android.text.Html;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.bombom.bigpay.R;

class AgreementListener implements Response.Listener<String> {
	AgreementListener(final AgreementActivity activity) {
		this.activity = activity;
	}

	private final AgreementActivity activity;

	public void showContent(final String string) {
		// The view is looked up again and stored on the activity each time a response arrives.
		activity.contentView = (TextView) activity.findViewById(R.id.content_textView);
		activity.contentView.setText(Html.fromHtml(string));

	}

	@Override
	public void onResponse(final String response) {
		showContent(response);
	}
}
