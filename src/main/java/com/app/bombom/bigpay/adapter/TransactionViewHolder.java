/*
 * Caches the four text views of one transaction row, found by id when the holder is built,
 * together with the MultitimeAdapter that created it. It sets no click listener and stores no
 * position.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bombom.bigpay.R;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {
  final MultitimeAdapter adapter;

  TextView dateText;
  TextView nameText;
  TextView trIdText;
  TextView refIdText;

  public TransactionViewHolder(MultitimeAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    nameText = (TextView) view.findViewById(R.id.name_textView);
    dateText = (TextView) view.findViewById(R.id.date_textView);
    trIdText = (TextView) view.findViewById(R.id.tr_id_textView);
    refIdText = (TextView) view.findViewById(R.id.ref_id_textView);
  }
}
