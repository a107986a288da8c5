/*
 * Keeps one currency row's title, balance, tick and flag views, found once in the constructor, and
 * the listener and position from the latest bind. The click listener added in the constructor
 * reads those two fields, so bind must run before a tap. The tick starts hidden; showTick reveals
 * it, and CurrencyAdapter hides it again when the row no longer matches.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bombom.bigpay.R;

public class CurrencyViewHolder extends RecyclerView.ViewHolder {
    CurrencySelectListener listener;
    int position;

    TextView  titleText;
    TextView  balanceText;
    ImageView tickImage;
    ImageView flagImage;

    final CurrencyAdapter adapter;

    public CurrencyViewHolder(CurrencyAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleText = (TextView) itemView.findViewById(R.id.title_textView);
        balanceText = (TextView) itemView.findViewById(R.id.balance_textView);
        tickImage = (ImageView) itemView.findViewById(R.id.tick_imageView);
        flagImage = (ImageView) itemView.findViewById(R.id.title_image);
        tickImage.setVisibility(View.GONE);

        itemView.setOnClickListener(new CurrencyClickListener(this, adapter));
    }

    public void bind(CurrencySelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void showTick() {
        tickImage.setVisibility(View.VISIBLE);
    }

}
