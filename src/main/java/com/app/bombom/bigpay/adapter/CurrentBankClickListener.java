/*
 * Sends a bank row tap to the holder's listener with the position stored at bind, then logs the
 * adapter position RecyclerView currently reports for that holder.
 */
package com.app.bombom.bigpay.adapter;

import android.util.Log;
import android.view.View;

class CurrentBankClickListener implements View.OnClickListener {
    final CurrentBankViewHolder holder;

    CurrentBankClickListener(CurrentBankViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onSelect(holder.position);
        Log.d("CurrentBank", "onClick--> position = " + holder.getAdapterPosition());
    }
}
