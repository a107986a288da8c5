package com.app.bombom.bigpay.activity.history;

import android.view.View;

class FilterLastMonthClickListener implements View.OnClickListener {
    final HistoryFilterActivity activity;

    FilterLastMonthClickListener(HistoryFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 2 uses a 30-day range. Both fields are set before reloading and toggling the
        // filter.
        activity.filterMode = 2;
        activity.dayRange = 30;
        activity.loadHistories();
        activity.toggleFilter(activity.filterMode);
    }
}
