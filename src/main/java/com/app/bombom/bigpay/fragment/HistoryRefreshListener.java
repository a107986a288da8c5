/*
 * Turns a swipe-to-refresh gesture on the history list into a call to the history fragment's
 * refresh method.
 */
package com.app.bombom.bigpay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HistoryFragment fragment;

    HistoryRefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
