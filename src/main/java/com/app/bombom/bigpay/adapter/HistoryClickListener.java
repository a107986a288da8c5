/*
 * Forwards a history row tap to the holder's listener with the position saved at bind, then logs
 * that same position for debugging.
 */
package com.app.bombom.bigpay.adapter;

import android.util.Log;
import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final HistoryViewHolder holder;

    HistoryClickListener(HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onSelect(holder.position);
        Log.d("HistoryAdapter", "onClick--> position = " + holder.position);
    }
}
