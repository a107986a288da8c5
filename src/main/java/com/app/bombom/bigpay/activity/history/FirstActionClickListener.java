package com.app.bombom.bigpay.activity.history;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    final HistoryDetailsActivity activity;

    FirstActionClickListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Action type 2 leads to submitReject after confirmation. No type is passed.
        activity.showPasswordDialog(activity.historyItem.getSrKey(), 2, "");
    }
}
