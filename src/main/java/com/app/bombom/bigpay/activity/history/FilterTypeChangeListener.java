/*
 * Forwards a selected position from the history list to HistoryFilterActivity.openDetails, which
 * opens that item's details; nothing else is done here.
 */
package com.app.bombom.bigpay.activity.history;

import com.app.bombom.bigpay.adapter.HistorySelectListener;

class FilterTypeChangeListener implements HistorySelectListener {
    final HistoryFilterActivity activity;

    FilterTypeChangeListener(HistoryFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.openDetails(position);
    }
}
