/*
 * Holds one inbox row's title and date views plus the listener and position set by bind; the click
 * listener attached in the constructor reads them on each tap.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class InboxViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    TextView dateView;
    OnItemClickListener listener;
    int position;


    public InboxViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new InboxClickListener(this));
    }

    /**
     * Called on every bind so that recycled holders report their current row.
     */
    public void bind(OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
