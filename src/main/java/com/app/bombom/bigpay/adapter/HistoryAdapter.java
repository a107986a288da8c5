/*
 * Turns HistoryItem entries into transaction history rows showing the counterpart name, a status
 * badge, a label for the kind of money movement, the signed amount with currency, and the date.
 * createHistoryHolder inflates history_item_view and keeps five views on the holder. bindHistory
 * sets each view from the item's type, status and QR fields, and from whether the member number
 * held by BigPayApplication is the recipient. It then stores the listener and position that the
 * holder's click listener reports through HistorySelectListener.
 */
package com.app.bombom.bigpay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.util.Tools;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {

    private Context       context;
    /**
     * Raw list; every element must be a HistoryItem or the cast in bindHistory throws.
     */
    private List          items;
    private HistorySelectListener listener;

    public HistoryAdapter(Context context, List items, HistorySelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHistoryHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHistory((HistoryViewHolder) viewHolder, position);
    }


    public void bindHistory(HistoryViewHolder holder, int position) {
        HistoryItem item = (HistoryItem) items.get(position);
        
        // A zero amount keeps the plain text colour of the row.
        if (item.getAmount() < 0)
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.money_negative));
        else if (item.getAmount() > 0)
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.money_positive));
        else
            holder.moneyText.setTextColor(holder.dateText.getTextColors());

        context.getString(item.getStatusStringRes());

        // By default the recipient's name shows; when the signed-in member from BigPayApplication
        // is the recipient, the sender's name is shown instead.
        holder.nameText.setText(item.getToMemberName());
        if (item.getToMemberNo().equals(BigPayApplication.getInstance().getMemberNo())) {
            holder.nameText.setText(item.getFromMemberName());
        }
        // QR rows replace the name. QR code option 1 gives the one-time suffix, any other positive
        // value multi-time, and 0 or less no suffix.
        if (item.isQrCodeFlag()) {
            String qrType = "";
            if (item.getQrCodeOption() == 1) {
                qrType = context.getString(R.string.transfer_option_onetime);
            } else {
                qrType = context.getString(R.string.transfer_option_multitime);
            }
            String qrTitle = context.getString(R.string.qrcode) + (item.getQrCodeOption() > 0 ? "(" + qrType + ")" : "");
            holder.nameText.setText(qrTitle);
        }
        // The raw status code becomes the badge text; the badge colour is chosen further down from
        // the same item status.
        holder.statusView.setText(item.getStatus());

        // Types E and W override both earlier name choices, including a QR title, with the
        // sender's name plus the myself label, and fix the badge text to F.
        if(item.getType().equals("E") || item.getType().equals("W")) {
            holder.nameText.setText(item.getFromMemberName() + "(" + context.getString(R.string.myself) + ")");
            holder.statusView.setText("F");
        }

        // Shrink longer names and cut very long ones
        if (holder.nameText.getText().length() > 10 && holder.nameText.getText().length() < 15)
            holder.nameText.setTextSize(15.0f);
        else if (holder.nameText.getText().length() >= 15 && holder.nameText.getText().length() < 25)
            holder.nameText.setTextSize(12.0f);
        else if (holder.nameText.getText().length() >= 25) {
            // Sizes in sp: up to 10 chars 16, 11 to 14 chars 15, 15 to 24 chars 12. At 25 or more,
            // only the first 10 chars plus "..." are kept, 13 chars shown at 15.
            holder.nameText.setText(holder.nameText.getText().toString().substring(0, 10) + "...");
            holder.nameText.setTextSize(15.0f);
        } else
            holder.nameText.setTextSize(16.0f);

        String moneyStatus = "";
        String type = item.getType();
        if(item.isSendOrRequest()) {
            moneyStatus = type.equals("S")? context.getString(R.string.title_send_money) : context.getString(R.string.title_request_money);
        } else {
            if (item.getType().equals("P")) moneyStatus = context.getString(R.string.red_packet_title);
            else if(item.getType().equals("I") || item.getType().equals("O")) {
                moneyStatus = item.getType().equals("I") ? context.getString(R.string.income_title) : context.getString(R.string.outcome_title);
            } else {
                if(type.equals("W")) {
                    moneyStatus = context.getString(R.string.withdraw_title);
                } else {
                    moneyStatus = context.getString(R.string.exchange_title);
                }
            }
        }
        
        // The first matching rule wins, and all rules read the item's status rather than the badge
        // text. With status P: type R is green, a QR row of type S is plain, a QR row of type R is
        // green, and type S sent to the current member is green. Status R is red, and everything
        // else is plain.
        if (item.getStatus().equals("P") && item.getType().equals("R")) {
            holder.statusView.setBackgroundResource(R.drawable.img_status_green);
        } else if (item.getStatus().equals("P") && item.isQrCodeFlag() && item.getType().equals("S")) {
            holder.statusView.setBackgroundResource(R.drawable.img_status);
        } else if (item.getStatus().equals("P") && item.isQrCodeFlag() && item.getType().equals("R")) {
            holder.statusView.setBackgroundResource(R.drawable.img_status_green);
        } else if (item.getStatus().equals("P") && item.getType().equals("S") && item.getToMemberNo().equals(BigPayApplication.getInstance().getMemberNo())) {
            holder.statusView.setBackgroundResource(R.drawable.img_status_green);
        } else if (item.getStatus().equals("R")) {
            holder.statusView.setBackgroundResource(R.drawable.img_status_red);
        } else {
            holder.statusView.setBackgroundResource(R.drawable.img_status);
        }

        // Applied after the chain, so every QR row with status P or A ends green, including the
        // status-P QR sends given the plain badge above.
        if(item.isQrCodeFlag() && (item.getStatus().equals("P") || item.getStatus().equals("A"))) {
            holder.statusView.setBackgroundResource(R.drawable.img_status_green);
        }

        holder.moneyStatusText.setText(moneyStatus);
        double amount = ((HistoryItem) items.get(position)).getAmount();
        // Example: amount -1500 with code USD shows -1,500.00USD, with no space before the code.
        holder.moneyText.setText(String.format("%,.2f", amount) + ((HistoryItem) items.get(position)).getCurrencyCode());
        // Position is stored on every bind because holders are reused for other rows.
        holder.bind(listener, position);
        holder.dateText.setText(Tools.formatDateTime(item.getDate(), item.getTime()));



    }

    public HistoryViewHolder createHistoryHolder(ViewGroup parent, int viewType) {
        // Views are found once per holder; viewType is unused, as every row shares
        // history_item_view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_view, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(itemView);
        holder.statusView = (TextView) itemView.findViewById(R.id.status);
        holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
        holder.moneyStatusText = (TextView) itemView.findViewById(R.id.tv_money_status);
        holder.moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        holder.dateText = (TextView) itemView.findViewById(R.id.tv_money_date);

        return holder;
    }

}
