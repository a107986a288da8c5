/*
 * Click handler that sends the set-default request for the shown card, with no confirmation step.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.view.View;

class SetDefaultCardClickListener implements View.OnClickListener {
    final AccountsCardDetailActivity activity;

    SetDefaultCardClickListener(AccountsCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike removal, this starts the request at once.
        activity.setDefaultCard();
    }
}
