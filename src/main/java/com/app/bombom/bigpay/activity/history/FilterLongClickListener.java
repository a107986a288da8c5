/*
 * Switches the history filter to mode 3 with a 60-day range, then reloads the histories and passes
 * mode 3 to toggleFilter.
 */
package com.app.bombom.bigpay.activity.history;

import android.view.View;

class FilterLongClickListener implements View.OnClickListener {
    final HistoryFilterActivity activity;

    FilterLongClickListener(HistoryFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterMode = 3;
        activity.dayRange = 60;
        activity.loadHistories();
        activity.toggleFilter(activity.filterMode);
    }
}
