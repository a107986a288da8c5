package com.app.bombom.bigpay.activity.history;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener{
    final HistoryDetailsActivity activity;

    SecondActionClickListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action type 3 leads to submitCancel after confirmation. The type stays empty.
        activity.showPasswordDialog(activity.historyItem.getSrKey(), 3, "");
    }
}
