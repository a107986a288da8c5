/*
 * Drives the transfer tab, where money is sent or requested through four options: email, bombom,
 * one-time and multi-time. The last two label the action button make_qrcode_btn. Two ints hold the
 * state, transferMode (0 send, 1 request) and optionIndex (0 to 3), and setTransferMode and
 * selectOption redraw the panes, labels and button text from them. The segment, option, currency
 * and action buttons use separate listener classes that call back into these package-private
 * methods. On submit, the amount and target are checked and then passed to the host through
 * MainTabCallbacks.onTransferRequested.
 */
package com.app.bombom.bigpay.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.CurrencyActivity;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TransferFragment extends Fragment {
    private String mParam1;
    private String mParam2;

    /**
     * Package-private so the segment listeners can ask the host for a refresh. It is set in
     * onAttach and becomes null after onDetach.
     */
    MainTabCallbacks mListener;

    /**
     * The button's text is the chosen currency. It is sent to CurrencyActivity, replaced by the
     * picker's result and read when a transfer is submitted.
     */
    Button currencyButton;

    private View rootView;
    private View sendSegment;
    private View requestSegment;
    private TextView transferActionTextView;
    private Button transferActionButton;
    private View transferOptionView;
    private View emailOptionView;
    private View bombomOptionView;
    private View oneTimeView;
    private View multiTimeView;

    /**
     * 0 is send and 1 is request; the switch in setTransferMode handles only these two values.
     */
    private int transferMode = 0;
    /**
     * Selected option: 0 email, 1 bombom, 2 one-time and 3 multi-time, the same indices given to
     * PositionClickListener in initOptionViews. In send mode, 3 is turned into 2.
     */
    private int optionIndex = 0;

    public static TransferFragment newInstance(String param1, String param2) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    public TransferFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the host's refresh action while this tab is shown. Unlike the settings tab, no
        // menu of its own is inflated and super is not called.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        Log.d("Transfer", "option menu " + refreshItem);
        refreshItem.setVisible(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        // Views are bound and the starting send/email state is applied before the wallet data
        // request is queued.
        initViews();
        loadTransferData();
        return rootView;
    }
    /**
     * Order matters here. initOptionViews fills the pane fields and transferActionButton is bound
     * before setTransferMode(0), because setTransferMode and selectOption write to all of them.
     * The tab starts in send mode with the email option.
     */
    private void initViews() {
        sendSegment = rootView.findViewById(R.id.send_segment);
        requestSegment = rootView.findViewById(R.id.request_segment);
        sendSegment.setOnClickListener(new SendSegmentClickListener(this));
        requestSegment.setOnClickListener(new RequestSegmentClickListener(this));

        transferActionTextView = (TextView)rootView.findViewById(R.id.transfer_action_textView);
        initOptionViews(rootView.findViewById(R.id.transfer_option));
        transferActionButton = (Button)rootView.findViewById(R.id.transfer_action_button);
        transferActionButton.setOnClickListener(new TransferButtonClickListener(this));

        currencyButton = (Button)rootView.findViewById(R.id.currency_button);
        currencyButton.setOnClickListener(new CurrencyClickListener(this));

        setTransferMode(0);
        // setTransferMode has already re-selected the current option, so this call only makes the
        // starting option, 0, explicit.
        selectOption(0);
    }

    /**
     * Marks the segment for the given mode and sets the one-time message and action label to
     * match. The multi-time button is shown only when requesting. It ends with
     * selectOption(optionIndex) because the action button text depends on the mode. For example,
     * if multi-time (3) was chosen in request mode and send is tapped, the option falls back to
     * one-time (2) and the button reads make_qrcode_btn.
     */
    void setTransferMode(int mode) {
        transferMode = mode;
        View multiTimeButton = transferOptionView.findViewById(R.id.multi_time_button);
        TextView optionTextView = null;
        switch(transferMode) {
            case 0:
                sendSegment.setSelected(true);
                requestSegment.setSelected(false);
                optionTextView = (TextView)oneTimeView.findViewById(R.id.transfer_one_time_msg);
                optionTextView.setText(getString(R.string.one_time_send_msg));
                transferActionTextView.setText(getString(R.string.transfer_action_send_msg));
                multiTimeButton.setVisibility(View.INVISIBLE);
                //send mode : one time: qr mode, multi time : invalid
                if(optionIndex == 3) selectOption(2);
            break;
            case 1:
                sendSegment.setSelected(false);
                requestSegment.setSelected(true);
                optionTextView = (TextView)oneTimeView.findViewById(R.id.transfer_one_time_msg);
                optionTextView.setText(getString(R.string.one_time_request_msg));
                // The multi-time message is set only in request mode, because the multi-time
                // button is hidden in send mode.
                optionTextView = (TextView)multiTimeView.findViewById(R.id.transfer_multi_time_msg);
                optionTextView.setText(getString(R.string.multi_time_request_msg));
                transferActionTextView.setText(getString(R.string.transfer_action_request_msg));
                multiTimeButton.setVisibility(View.VISIBLE);
            break;
        }
        selectOption(optionIndex);
    }
    /**
     * Keeps the option container and its four panes in fields. Each option button gets a
     * PositionClickListener with an index from 0 to 3, the same numbering selectOption switches
     * on.
     */
    private void initOptionViews(View optionView) {
        transferOptionView = optionView;
        emailOptionView = optionView.findViewById(R.id.transfer_email_view);
        bombomOptionView = optionView.findViewById(R.id.transfer_bombom_view);
        oneTimeView = optionView.findViewById(R.id.transfer_one_time_view);
        multiTimeView = optionView.findViewById(R.id.transfer_multi_time_view);
        View emailOption = optionView.findViewById(R.id.email_button);
        View bombomOption = optionView.findViewById(R.id.bombom_button);
        View oneTime = optionView.findViewById(R.id.one_time_button);
        View multiTime = optionView.findViewById(R.id.multi_time_button);
        emailOption.setOnClickListener(createOptionClickListener(0));
        bombomOption.setOnClickListener(createOptionClickListener(1));
        oneTime.setOnClickListener(createOptionClickListener(2));
        multiTime.setOnClickListener(createOptionClickListener(3));
    }
    private View.OnClickListener createOptionClickListener(int i) {
        return new PositionClickListener(this, i);
    }

    /**
     * Passes the current currency text, TYPE "from" in send mode or "to" in request mode, and
     * TRANSFER "T". Request code 316 is matched in onActivityResult, which writes the returned
     * currency onto the button.
     */
    final void openCurrencyPicker() {
        Intent intent = new Intent(getActivity(), CurrencyActivity.class);
        intent.putExtra("currency", currencyButton.getText());

        if(transferMode == 0) {
            intent.putExtra("TYPE", "from");
        } else {
            intent.putExtra("TYPE", "to");
        }
        intent.putExtra("TRANSFER", "T");
        startActivityForResult(intent, 316);
    }
    /**
     * Queues a Volley request for the member's wallet money. Given only a URL and listeners,
     * JsonObjectRequest sends a GET, and both listeners hold this fragment.
     */
    private void loadTransferData() {
        String url = ApiUrlBuilder.buildWalletMoneyUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest currencyReq = new JsonObjectRequest(url,
                new MainCurrencyResponseListener(this),
                new MainCurrencyErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(currencyReq);
    }
    /**
     * Same contract as the settings tab: a host that does not implement MainTabCallbacks fails
     * here with a ClassCastException naming the host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (MainTabCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MainTabFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Hides all four panes, sets the button text for the current mode, then shows only the pane
     * for position; the two QR options override the text with make_qrcode_btn. For example,
     * request mode with position 1 shows the bombom pane and request_money_btn. A position outside
     * 0 to 3 leaves every pane hidden and keeps the mode's default text.
     */
    final void selectOption(int position) {
        optionIndex = position;
        emailOptionView.setVisibility(View.INVISIBLE);
        bombomOptionView.setVisibility(View.INVISIBLE);
        oneTimeView.setVisibility(View.INVISIBLE);
        multiTimeView.setVisibility(View.INVISIBLE);
        int actionBtnText = transferMode == 0 ? R.string.send_money_btn : R.string.request_money_btn;
        transferActionButton.setText(getString(actionBtnText));
        switch(optionIndex) {
            case 0:
                emailOptionView.setVisibility(View.VISIBLE);
            break;
            case 1:
                bombomOptionView.setVisibility(View.VISIBLE);
            break;
            case 2:
                oneTimeView.setVisibility(View.VISIBLE);
                transferActionButton.setText(getString(R.string.make_qrcode_btn));
            break;
            case 3:
                multiTimeView.setVisibility(View.VISIBLE);
                transferActionButton.setText(getString(R.string.make_qrcode_btn));
            break;
        }
    }
    /**
     * Validates the form and hands it to the host. Each rejected field gets focus, and the method
     * returns without calling the listener.
     */
    final void submitTransfer() {
        TextView amountEditText = (TextView)rootView.findViewById(R.id.amount_editText);
        String amountStr = amountEditText.getText().toString();
        if(amountStr.isEmpty()) {
            amountEditText.requestFocus();
            return;
        }
        // Every "$" is removed, then the surrounding whitespace. For example, "$ 12.3456 " becomes
        // " 12.3456 " and then "12.3456".
        amountStr = amountStr.replace("$", "");
        amountStr = amountStr.trim();
        double amount;
        try {
            amount = Double.valueOf(amountStr);
            // Rounds to two decimals with a decimal point in any locale, so 12.3456 becomes 12.35.
            // An amount such as 0.004 formats as ".00" and parses as 0.0, which the check below
            // rejects.
            amount = Double.parseDouble(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(amount));
        } catch (NumberFormatException e) {
            // Text that does not parse as a double, such as "12a", keeps its content and only gets
            // focus.
            amountEditText.requestFocus();
            return;
        }
        // Zero or negative amounts, including ones that round down to 0.0, clear the field before
        // it is refocused.
        if(amount <= 0) {
            amountEditText.setText("");
            amountEditText.requestFocus();
            return;
        }
        // Only the email option reads email_editText; options 1, 2 and 3 all read bom_editText. An
        // empty target is rejected only for email, so the other options can pass an empty target.
        int id = optionIndex == 0 ? R.id.email_editText : R.id.bom_editText;
        TextView targetTextView = (TextView)rootView.findViewById(id);
        String targetId = targetTextView.getText().toString();
        if(optionIndex == 0 && targetId.isEmpty()) {
            targetTextView.requestFocus();
            return;
        }
        if(optionIndex == 1) {
        }
        TextView remarkTextView = (TextView)rootView.findViewById(R.id.remark_editText);

        String remark = remarkTextView.getText().toString();
        // Arguments reach the host in this order: mode, option, target, rounded amount, currency
        // button text and remark. The remark may be empty.
        mListener.onTransferRequested(transferMode, optionIndex, targetId, amount, currencyButton.getText().toString(), remark);
    }
    /**
     * Only request code 316 with RESULT_OK updates the currency. A cancelled picker leaves the
     * button text unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 316) {
            if(resultCode == Activity.RESULT_OK) {
                String currency = data.getStringExtra("currency");

                currencyButton.setText(currency);
            }
        }
    }
}
