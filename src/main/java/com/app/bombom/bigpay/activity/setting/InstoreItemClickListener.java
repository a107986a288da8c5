/*
 * Forwards the adapter's CardSelectListener selections to the activity's onItemSelected, passing
 * the position unchanged.
 */
package com.app.bombom.bigpay.activity.setting;

import com.app.bombom.bigpay.adapter.CardSelectListener;

class InstoreItemClickListener implements CardSelectListener {
    final InstorePaymentActivity activity;

    InstoreItemClickListener(InstorePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.onItemSelected(position);
    }
}
