/*
 * Carries one bank row's six views, assigned by CurrentBankAdapter.createBankHolder, and the
 * listener and position from the latest bind. Its constructor installs the click listener that
 * reads those fields, so a row must be bound before it is tapped.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CurrentBankViewHolder extends RecyclerView.ViewHolder {
    LinearLayout backgroundLayout;
    ImageView iconImage;
    TextView accountText;
    TextView titleText;
    TextView balanceText;
    ImageView tickImage;

    BankSelectListener listener;

    int position;


    public CurrentBankViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new CurrentBankClickListener(this));


    }

    public void bind(BankSelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
