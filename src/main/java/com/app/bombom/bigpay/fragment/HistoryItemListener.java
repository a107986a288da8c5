/*
 * Forwards a row tap from the history adapter, by its position, to the history fragment, which
 * opens that entry's details.
 */
package com.app.bombom.bigpay.fragment;

import com.app.bombom.bigpay.adapter.HistorySelectListener;

class HistoryItemListener implements HistorySelectListener {

    final HistoryFragment fragment;

    HistoryItemListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int position) {
        fragment.openHistoryDetails(position);
    }
}
