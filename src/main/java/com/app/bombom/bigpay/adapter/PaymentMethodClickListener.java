/*
 * On a tap, marks the row selected and shows its tick before telling the listener the bound
 * position. Selection and ticks on other rows are left as they are here.
 */
package com.app.bombom.bigpay.adapter;

import android.view.View;

class PaymentMethodClickListener implements View.OnClickListener {
    final PaymentMethodViewHolder holder;
    final View itemView;
    final PaymentMethodAdapter adapter;


    PaymentMethodClickListener(PaymentMethodViewHolder holder, PaymentMethodAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.setSelected(true);
        holder.tickImage.setVisibility(View.VISIBLE);
        holder.listener.onSelect(holder.position);
    }
}
