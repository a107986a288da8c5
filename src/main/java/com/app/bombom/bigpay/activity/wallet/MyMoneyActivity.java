/*
 * Shows the member's wallet: a total balance, an available balance and one row per currency with
 * its available and pending amounts and a flag. Both onCreate and the refresh menu item run
 * fetchWallet, which opens a progress dialog and sends a GET whose reply reaches
 * handleWalletResponse through deliverWalletResponse. On success the JSON is parsed into
 * CurrencyBalance objects in currencyBalances, and updateViews rebuilds the screen from those
 * fields. On failure, the return status decides between the session-expiry handler and a toast.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class MyMoneyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private LinearLayout currencyContainer;
    MaterialDialog progressDialog;
    /**
     * Set from available_balance and total_balance on each successful reply and read only by
     * updateViews.
     */
    private double availableBalance;
    private double totalBalance;
    /**
     * Raw list of CurrencyBalance, created in onCreate before the first fetch because
     * handleWalletResponse clears it before parsing; a successful parse replaces it with a new
     * list.
     */
    private ArrayList currencyBalances;

    /**
     * Builds one CurrencyBalance per array entry from currency_code, af_balance and pending, then
     * sets its note to the name for the app language: "2" reads currency_name_02, "3" reads
     * currency_name_03, and "1" or anything else reads currency_name. Any missing key throws
     * JSONException, which aborts the whole list.
     */
    private ArrayList parseCurrencyBalances(JSONArray currencyBalances) throws JSONException {
        ArrayList<CurrencyBalance> balances = new ArrayList<>();
        for (int i = 0; i < currencyBalances.length(); i++) {
            JSONObject balance = currencyBalances.getJSONObject(i);
            String currency = balance.getString("currency_code");
            double availableBalance = balance.getDouble("af_balance");
            double pendingBalance = balance.getDouble("pending");
            CurrencyBalance currencyBalance = new CurrencyBalance(currency, availableBalance, pendingBalance);
            String lang = BigPayApplication.getInstance().getLanguage();
            Log.d("MyMoney", "language " + lang);
            // The result is discarded, but the call still throws if currency_name is absent, so
            // every entry needs that key even under languages 2 and 3.
            balance.getString("currency_name");
            String name;
            switch(lang) {
                case "1":
                    name = balance.getString("currency_name");
                    break;
                case "2":
                    name = balance.getString("currency_name_02");
                    break;
                case "3":
                    name = balance.getString("currency_name_03");
                    break;
                default:
                    name = balance.getString("currency_name");
                    break;
            }
            currencyBalance.setNote(name);
            balances.add(currencyBalance);
        }
        return balances;
    }

    // Entry point for the listener classes of this package
    static void deliverWalletResponse(MyMoneyActivity activity, JSONObject response) {
        activity.handleWalletResponse(response);
    }

    private void handleWalletResponse(JSONObject response) {
        // Emptied first, so a failed reply leaves the field empty, although the rows on screen
        // stay until the next updateViews.
        currencyBalances.clear();
        try {
            Log.d("Wallet", "get wallet response " + response.toString(4));
            JSONObject data = null;
            // This local shadows the field, which is why the parsed list is stored through
            // this.currencyBalances.
            JSONArray currencyBalances = null;

            if (response.getInt("return_status") == 1) {
                data = response.getJSONObject("data");
                availableBalance = data.getDouble("available_balance");
                totalBalance = data.getDouble("total_balance");
                currencyBalances = data.getJSONArray("currency");
                // Parsing and the view update happen before the dialog is dismissed; a
                // JSONException in either skips to the catch, which still dismisses it.
                this.currencyBalances = parseCurrencyBalances(currencyBalances);
                updateViews();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                // A false from checkReturnStatus routes to handleSessionExpired, while a true
                // result only shows a generic failure toast.
                if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                    BigPayApplication.getInstance().handleSessionExpired();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.fail, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .backgroundColorRes(R.color.windowBackground)
                .show();
    }

    private void fetchWallet() {
        showProgressDialog();
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.buildWalletMoneyUrl(memberNo);
        // This Volley constructor has no request body, so it issues a GET.
        JsonObjectRequest getWalletRequest = new JsonObjectRequest(url,
                new MyMoneyResponseListener(this), new MyMoneyErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(getWalletRequest);
    }

    private void updateViews() {
        TextView bigpayBalance = (TextView) findViewById(R.id.bigpay_balance);
        TextView tvAvailableBalance = (TextView) findViewById(R.id.available_balance);
        bigpayBalance.setText(String.format("%,.2f", totalBalance));
        tvAvailableBalance.setText(String.format("%,.2f", availableBalance));
        // Old rows are removed first, so a refresh replaces them rather than duplicating them.
        currencyContainer.removeAllViews();
        for (int i = 0; i < currencyBalances.size(); i++) {
            // Inflated with no parent and attached to currencyContainer at the end of the loop.
            View currencyItem = getLayoutInflater().inflate(R.layout.my_currency_detail_cell, null);
            TextView titleTextView = (TextView) currencyItem.findViewById(R.id.title_textView);
            TextView availableBalanceTextView = (TextView) currencyItem.findViewById(R.id.available_balance_textView);
            TextView pendingTextView = (TextView) currencyItem.findViewById(R.id.pending_textView);

            titleTextView.setText(((CurrencyBalance)currencyBalances.get(i)).getCurrencyCode());
            availableBalanceTextView.setText(String.format("%,.2f", ((CurrencyBalance) currencyBalances.get(i)).getAvailableBalance()));
            pendingTextView.setText(String.format("%,.2f", ((CurrencyBalance) currencyBalances.get(i)).getPendingBalance()));
            ImageView imageView = (ImageView) currencyItem.findViewById(R.id.title_image);
            // The flag image is chosen from the currency code by Tools.getCountryFlagResId.
            imageView.setImageResource(Tools.getCountryFlagResId(((CurrencyBalance)currencyBalances.get(i)).getCurrencyCode()));
            currencyContainer.addView(currencyItem);
        }
    }

    private void refreshWallet() {
        fetchWallet();
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_money);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currencyContainer = (LinearLayout) findViewById(R.id.currency_container);
        currencyBalances = new ArrayList();
        fetchWallet();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean b = false;

        // Refresh opens a fresh progress dialog and repeats the wallet request; any other item
        // goes to the superclass.
        if (id == R.id.action_refresh) {
            refreshWallet();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }
}
