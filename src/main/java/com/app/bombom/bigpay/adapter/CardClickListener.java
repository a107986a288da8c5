/*
 * Forwards a card tap to the holder's current listener with the position saved by the latest bind.
 */
package com.app.bombom.bigpay.adapter;

import android.view.View;

class CardClickListener implements View.OnClickListener {
    final CardViewHolder holder;

    CardClickListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onSelect(holder.position);
    }
}
