/*
 * Forwards a row tap to the holder's OnItemClickListener with the position from that holder's
 * latest bind.
 */
package com.app.bombom.bigpay.adapter;

import android.util.Log;
import android.view.View;

class InboxClickListener implements View.OnClickListener {

    final InboxViewHolder holder;

    InboxClickListener(InboxViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // listener and position are read at click time, so a tap before any bind would find a null
        // listener.
        holder.listener.onItemClick(holder.position);
        Log.d("Inbox Item adapter", "onClick--> position = " + holder.position);
    }

}
