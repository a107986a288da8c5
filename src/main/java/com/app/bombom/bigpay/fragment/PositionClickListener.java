/*
 * On a click, asks the TransferFragment host listener for a refresh, then selects the option at
 * the position fixed at construction.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final int position;
    final TransferFragment fragment;

    PositionClickListener(TransferFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.mListener.onRefreshRequested();
        fragment.selectOption(position);
    }
}
