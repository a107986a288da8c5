/*
 * Holds one card row's views, filled in by CardAdapter.createCardHolder, plus the listener and
 * position from the latest bind. The click listener set in the constructor reads those two fields
 * when tapped, so bind must run before any tap.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardViewHolder extends RecyclerView.ViewHolder {

    TextView accountText;
    TextView titleText;
    TextView balanceText;
    LinearLayout backgroundLayout;

    CardSelectListener listener;
    int position;


    public CardViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(new CardClickListener(this));

    }

    public void bind(CardSelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
