/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.app.bombom.bigpay.adapter;

public interface OnItemClickListener {

    void onItemClick(int position);
}
