/*
 * Lists payment method names as plain strings, ticking the one equal to the value given at
 * construction. createPaymentMethodHolder inflates payment_method_cell. bindPaymentMethod sets the
 * title, records the listener and position, and shows or hides the tick.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bombom.bigpay.R;

import java.util.ArrayList;

public class PaymentMethodAdapter extends RecyclerView.Adapter {
    /**
     * Public and raw; every element must be a String, as binding casts each one.
     */
    public ArrayList items;
    private    PaymentMethodSelectListener listener;
    private    String selectedValue;

    public PaymentMethodAdapter(ArrayList items, String selectedValue, PaymentMethodSelectListener listener) {
        this.items = items;
        this.listener = listener;
        this.selectedValue = selectedValue;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createPaymentMethodHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPaymentMethod((PaymentMethodViewHolder) viewHolder, position);
    }


    public void bindPaymentMethod(PaymentMethodViewHolder holder, int position) {
        holder.titleText.setText((CharSequence) items.get(position));
        holder.bind(listener, position);

        // The element is the receiver of equals, so a null selectedValue ticks nothing; the hide
        // branch clears ticks left on recycled holders.
        if(((String)items.get(position)).equals(selectedValue)) {
            holder.showTick();
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }

    }


    public PaymentMethodViewHolder createPaymentMethodHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_cell, parent, false);

        PaymentMethodViewHolder holder = new PaymentMethodViewHolder(this, itemView);
        return holder;
    }

}
