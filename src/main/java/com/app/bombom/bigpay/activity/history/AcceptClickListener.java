package com.app.bombom.bigpay.activity.history;

import android.view.View;

class AcceptClickListener implements android.view.View.OnClickListener {
    final HistoryDetailsActivity activity;

    AcceptClickListener(HistoryDetailsActivity historydetailsactivity)
    {
        super();
        this.activity = historydetailsactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showPasswordDialog(activity.historyItem.getSrKey(), 1, activity.historyItem.getType());
    }
}
