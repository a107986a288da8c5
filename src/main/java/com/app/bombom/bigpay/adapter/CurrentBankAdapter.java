/*
 * Lists BankAccountItem entries as either cards or bank accounts, and ticks the row whose key
 * equals the key given at construction. createBankHolder inflates current_bank_view and stores six
 * of its views on the holder. bindBank then picks the style from isCard and the type code, fills
 * the account number, and records the listener and position the holder's click listener reports.
 * selectedKey has no setter, so the tick can only move by building a new adapter.
 */
package com.app.bombom.bigpay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.BankAccountItem;

import java.util.List;

public class CurrentBankAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Raw list; every element must be a BankAccountItem or the cast in bindBank throws.
     */
    private List items;
    private BankSelectListener listener;
    /**
     * Passed to equals on each item's key, so null ticks no row.
     */
    private String selectedKey;

    public CurrentBankAdapter(Context context, List items, String currentKey, BankSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
        this.selectedKey = currentKey;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createBankHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindBank((CurrentBankViewHolder) viewHolder, position);
    }


    public void bindBank(CurrentBankViewHolder holder, int position) {
        BankAccountItem bankAccountItem = (BankAccountItem) items.get(position);

        // Tick visibility is set both ways so recycled holders do not keep an old tick.
        if (bankAccountItem.getKey().equals(selectedKey)) {
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }
        // Cards share one card_background with white text, no title and empty account text; the
        // small brand icon comes from the type code.
        if (bankAccountItem.isCard()) {
            holder.accountText.setText("");
            holder.titleText.setVisibility(View.INVISIBLE);
            holder.accountText.setTextColor(Color.rgb(255, 255, 255));
            holder.balanceText.setTextColor(Color.rgb(255, 255, 255));
            holder.backgroundLayout.setBackgroundResource(R.drawable.card_background);
            // Only these four codes set an icon; switching on a null type throws.
            switch (bankAccountItem.getType()) {
                case "VISA":
                    holder.iconImage.setImageResource(R.drawable.card_visa_small);
                    break;
                case "MAST":
                    holder.iconImage.setImageResource(R.drawable.card_master_card_small);
                    break;
                case "UION":
                    holder.iconImage.setImageResource(R.drawable.card_union_pay_small);
                    break;
                case "BBMA":
                    holder.iconImage.setImageResource(R.drawable.card_bbmc_small);
                    break;
            }
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            // Accounts show the bank name plus " Bank" in the plain look of the layout. Type C is
            // shown as Current and S as Saving.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.accountText.setTextColor(holder.titleText.getTextColors());
            holder.balanceText.setTextColor(holder.titleText.getTextColors());
            holder.backgroundLayout.setBackgroundResource(0);
            holder.iconImage.setVisibility(View.GONE);
            holder.accountText.setText(bankAccountItem.getBankName() + " Bank");
            if (bankAccountItem.getType().equals("C")) {
                holder.titleText.setText("Current");
            } else if (bankAccountItem.getType().equals("S")) {
                holder.titleText.setText("Saving");
            }
        }

        // Both branches end here: the account number fills the second line, and the holder gets
        // its current position.
        holder.balanceText.setText(bankAccountItem.getAccountNumber());
        holder.bind(listener, position);

    }

    public CurrentBankViewHolder createBankHolder(ViewGroup parent, int viewType) {
        // Views are found once per holder; viewType is unused, as every row uses
        // current_bank_view.
        View itemView = inflater.inflate(R.layout.current_bank_view, parent, false);
        CurrentBankViewHolder holder = new CurrentBankViewHolder(itemView);
        holder.backgroundLayout = (LinearLayout) itemView.findViewById(R.id.card_bg);
        holder.iconImage = (ImageView) itemView.findViewById(R.id.card_icon_imageView);
        holder.accountText = (TextView) itemView.findViewById(R.id.current_account);
        holder.titleText = (TextView) itemView.findViewById(R.id.current_account_title);
        holder.balanceText = (TextView) itemView.findViewById(R.id.account);
        holder.tickImage = (ImageView) itemView.findViewById(R.id.select_tick);
        return holder;
    }

}
