/*
 * Keeps one currency type row's views, looked up when the holder is built, and the listener and
 * position from the latest bind. A click listener set in the constructor reports that position, so
 * bind must run before a tap. The tick starts hidden; showTick reveals it, and the adapter hides
 * it again on rebinding.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bombom.bigpay.R;

public class CurrencyTypeViewHolder extends RecyclerView.ViewHolder {
    CurrencyTypeSelectListener listener;
    int position;

    TextView  countryText;
    TextView  titleText;
    ImageView tickImage;
    final CurrencyTypeAdapter adapter;

    public CurrencyTypeViewHolder(CurrencyTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        countryText = (TextView) itemView.findViewById(R.id.country);
        titleText = (TextView) itemView.findViewById(R.id.title_textView);
        tickImage = (ImageView) itemView.findViewById(R.id.tick_imageView);
        tickImage.setVisibility(View.GONE);

        itemView.setOnClickListener(new CurrencyTypeClickListener(this, adapter));
    }

    public void bind(CurrencyTypeSelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void showTick() {
        tickImage.setVisibility(View.VISIBLE);
    }

}
