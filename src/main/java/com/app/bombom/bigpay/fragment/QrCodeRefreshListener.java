/*
 * Turns a swipe on the QR code list into a fresh history request through the fragment's
 * refreshHistory.
 */
package com.app.bombom.bigpay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class QrCodeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final QrCodeHistoryFragment fragment;

    QrCodeRefreshListener(QrCodeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshHistory();
    }
}
