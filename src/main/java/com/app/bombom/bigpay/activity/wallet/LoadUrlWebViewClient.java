/*
 * WebView client for the add-value page that loads each requested URL in the same WebView instead
 * of leaving the navigation to the system.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadUrlWebViewClient extends WebViewClient {
    final AddValueActivity activity;

    LoadUrlWebViewClient(AddValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
