/*
 * Switches the history filter to mode 1 with a 7-day range, then reloads the histories and updates
 * the filter controls for that mode.
 */
package com.app.bombom.bigpay.activity.history;

import android.view.View;

class FilterLastWeekClickListener implements View.OnClickListener {
    final HistoryFilterActivity activity;

    FilterLastWeekClickListener(HistoryFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterMode = 1;
        activity.dayRange = 7;
        // The reload starts only after both filterMode and dayRange hold their new values.
        activity.loadHistories();
        activity.toggleFilter(activity.filterMode);
    }
}
