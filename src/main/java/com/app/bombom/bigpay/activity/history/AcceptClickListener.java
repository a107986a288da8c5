/*
 * Opens the details screen's security-code dialog for its current history item, passing the sr
 * key, action type 1 and the item's type.
 */
package com.app.bombom.bigpay.activity.history;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final HistoryDetailsActivity activity;

    AcceptClickListener(HistoryDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showPasswordDialog(activity.historyItem.getSrKey(), 1, activity.historyItem.getType());
    }
}
