/*
 * Shows the member's wallet: total and available balance in the main currency, one row per
 * currency, and buttons leading to withdraw, exchange and other money screens. Each fetch shows a
 * modal loading dialog and queues one wallet request. handleWalletResponse dismisses the dialog,
 * stores the totals and main currency, parses the per-currency list and redraws. The loading flag
 * keeps refresh from queuing a second request while one is pending. Withdraw and exchange are
 * started for result, and a RESULT_OK from either fetches again.
 */
package com.app.bombom.bigpay.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.CurrencyBalance;
import com.app.bombom.bigpay.util.Tools;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private MainTabCallbacks listener;
    private LayoutInflater inflater;
    private View rootView;
    MaterialDialog loadingDialog;

    private LinearLayout currencyContainer;

    /**
     * Replaced by each successful parse; updateViews reads it to build the currency rows.
     */
    private ArrayList balances;
    private double totalBalance;

    /**
     * Set from each successful response and read by the withdraw and exchange listeners;
     * mainCurrencyBalance is the available balance of the row whose code equals it.
     */
    String mainCurrency;
    double mainCurrencyBalance;

    double availableBalance;
    boolean loading;

    public static WalletFragment newInstance(String param1, String param2) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one CurrencyBalance per row, using af_balance as the available amount. mainCurrency
     * must already be set, since each row is compared with it; if no row matches,
     * mainCurrencyBalance keeps its previous value, which is 0.0 before any match.
     */
    private ArrayList parseBalances(JSONArray theBalances) throws JSONException{
        ArrayList ret = new ArrayList();
        for (int i = 0; i < theBalances.length(); i++) {
            JSONObject aBalance = theBalances.getJSONObject(i);
            String currencyCode = aBalance.getString("currency_code");
            double balance = aBalance.getDouble("af_balance");
            double pendingBalance = aBalance.getDouble("pending");

            if (mainCurrency.equals(aBalance.getString("currency_code"))) {
                mainCurrencyBalance = balance;
            }

            CurrencyBalance item = new CurrencyBalance(currencyCode, balance, pendingBalance);
            ret.add(item);
        }
        return ret;
    }

    /**
     * Both totals are shown in the default locale with two decimals, grouping and the main
     * currency code after them; with comma grouping, 1234.5 shows as 1,234.50 followed by the
     * code.
     */
    private void updateViews() {
        TextView bigpayBalance = (TextView) rootView.findViewById(R.id.bigpay_balance);
        TextView bigpayAvailable = (TextView) rootView.findViewById(R.id.bigpay_available);

        Log.d("Wallet", "total balance: " + totalBalance);
        bigpayBalance.setText(String.format("%,.2f", totalBalance) + " " + mainCurrency);
        bigpayAvailable.setText(String.format("%,.2f", availableBalance) + " " + mainCurrency);

        // Old rows are removed first so a refresh does not stack duplicates; each currency then
        // gets a new cell with its code, available balance and a flag from
        // Tools.getCountryFlagResId.
        currencyContainer.removeAllViews();
        for (int i = 0; i < balances.size(); i++) {
            View itemView = inflater.inflate(R.layout.wallet_currency_cell, null);
            TextView titleText = (TextView) itemView.findViewById(R.id.title_textView);
            TextView subTitleText = (TextView) itemView.findViewById(R.id.balance_textView);
            ImageView titleImage = (ImageView) itemView.findViewById(R.id.title_image);

            titleText.setText(((CurrencyBalance) balances.get(i)).getCurrencyCode());
            subTitleText.setText(String.format("%,.2f", ((CurrencyBalance) balances.get(i)).getAvailableBalance()));
            titleImage.setImageResource(Tools.getCountryFlagResId(((CurrencyBalance) balances.get(i)).getCurrencyCode()));
            currencyContainer.addView(itemView);
        }
    }

    /**
     * loading is cleared and the old list emptied before parsing, so a failed response leaves an
     * empty list and allows the next refresh.
     */
    void handleWalletResponse(JSONObject response) {
        loading = false;
        balances.clear();

        try {
            Log.d("Wallet", "get wallet response " + response.toString(4));

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // return_status 1 means success. Other statuses go to checkReturnStatus, with
            // handleSessionExpired as the fallback.
            if (response.getInt("return_status") == 1) {
                JSONObject data = response.getJSONObject("data");
                availableBalance = data.getDouble("available_balance");
                totalBalance = data.getDouble("total_balance");
                // mainCurrency is assigned before parseBalances because that method compares every
                // row with it.
                mainCurrency = data.getString("main_currency");
                JSONArray allBalances = data.getJSONArray("currency");
                balances = parseBalances(allBalances);
                updateViews();
            } else {
                if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                    BigPayApplication.getInstance().handleSessionExpired();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        if (loading) return;

        Log.d("Wallet", "refresh");
        fetchWallet();
    }

    private void fetchWallet() {
        showLoadingDialog();

        String walletUrl = ApiUrlBuilder.buildWalletMoneyUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest walletReq = new JsonObjectRequest(walletUrl,
                                          new WalletResponseListener(this),
                                          new WalletErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(walletReq);

        loading = true;
    }


    /**
     * A new dialog is built on every fetch and kept in loadingDialog so the response handler can
     * dismiss it.
     */
    private void showLoadingDialog() {
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.loading)
                .content(R.string.signing_content)
                .progress(true, 0)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 661 comes from WithdrawClickListener and 662 from ExchangeClickListener; either one with
        // RESULT_OK refreshes, and other codes or results are ignored.
        if (requestCode == 661 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
        if (requestCode == 662 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement MainTabCallbacks, the exception is swallowed and
            // listener stays null.
            listener = (MainTabCallbacks) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        setHasOptionsMenu(true);
        // Created here so handleWalletResponse can clear it even before any successful parse.
        balances = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_wallet, container, false);

        //do initial fetching
        fetchWallet();

        // The fetch above is asynchronous, so currencyContainer is assigned here before any
        // response reaches updateViews.
        currencyContainer = (LinearLayout)rootView.findViewById(R.id.currency_container);

        Button btnWithdraw = (Button)rootView.findViewById(R.id.btn_withdraw);
        btnWithdraw.setOnClickListener(new WithdrawClickListener(this));

        Button btnExchange = (Button)rootView.findViewById(R.id.btn_exchange);
        btnExchange.setOnClickListener(new ExchangeClickListener(this));

        RelativeLayout btnAddVaule = (RelativeLayout)rootView.findViewById(R.id.btn_addvalues);
        btnAddVaule.setOnClickListener(new AddValueClickListener(this));

        RelativeLayout btnMyMoney = (RelativeLayout)rootView.findViewById(R.id.btn_my_money);
        btnMyMoney.setOnClickListener(new MyMoneyClickListener(this));

        RelativeLayout  btnAccountsDetail = (RelativeLayout)rootView.findViewById(R.id.btn_accounts_detail);
        btnAccountsDetail.setOnClickListener(new AccountsClickListener(this));

        // Only a withdraw flag of exactly "N" hides the withdraw button; any other value shows it.
        if (BigPayApplication.getInstance().getWithdrawFlag().equals("N")) {
            btnWithdraw.setVisibility(View.GONE);
        } else {
            btnWithdraw.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Wallet", "option menu item selected " + item.getTitle());
        // The refresh item goes through refresh, so it is ignored while a request is pending.
        if (item.getItemId() == R.id.action_refresh) {
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }
}
