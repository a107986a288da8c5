/*
 * Holds a history row's five text views, set by HistoryAdapter.createHistoryHolder, and the
 * listener and position from the latest bind. The constructor's click listener reads both, so bind
 * must run before any tap.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    TextView statusView;
    TextView nameText;
    TextView moneyStatusText;
    TextView moneyText;
    TextView dateText;

    HistorySelectListener listener;

    int position;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new HistoryClickListener(this));
    }

    public void bind(HistorySelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
