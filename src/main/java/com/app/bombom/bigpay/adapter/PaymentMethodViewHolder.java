/*
 * Keeps a payment method row's title and tick views, found once in the constructor, plus the
 * listener and position from the latest bind. The constructor also installs a click listener given
 * this holder, the adapter and the row view. That listener reads listener and position, so bind
 * must run before a tap. The tick starts hidden until showTick or a click reveals it.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bombom.bigpay.R;

public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
    PaymentMethodSelectListener listener;
    int position;

    TextView titleText;
    ImageView tickImage;

    final PaymentMethodAdapter adapter;

    public PaymentMethodViewHolder(PaymentMethodAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleText = (TextView) itemView.findViewById(R.id.account_textView);
        tickImage = (ImageView) itemView.findViewById(R.id.tick_imageView);
        tickImage.setVisibility(View.GONE);

        itemView.setOnClickListener(new PaymentMethodClickListener(this, adapter, itemView));
    }

    public void bind(PaymentMethodSelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void showTick() {
        tickImage.setVisibility(View.VISIBLE);
    }

}
