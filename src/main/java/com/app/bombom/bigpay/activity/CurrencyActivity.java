/*
 * Lets the user pick one currency balance and hands it back to the launching screen. onCreate
 * builds an empty list and its adapter, then picks one of four fetches from the "WP", "TRANSFER"
 * and "TYPE" extras. Each fetch queues a Volley request whose listeners are built with this
 * activity. The parse methods check return_status, append CurrencyBalance items to the shared
 * currencies list and refresh the adapter. A tap calls onSelect, which returns the chosen code and
 * balance with RESULT_OK. initRecyclerView must run before any fetch, because the parsers write
 * into currencies and adapter.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.CurrencyAdapter;
import com.app.bombom.bigpay.adapter.CurrencySelectListener;
import com.app.bombom.bigpay.model2.CurrencyBalance;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyActivity extends AppCompatActivity implements CurrencySelectListener{

    private Toolbar toolbar;
    /**
     * Untyped list of CurrencyBalance that is shared by reference with the adapter, so appending
     * here and then notifying shows the new rows; positions in onSelect index this list.
     */
    private ArrayList currencies;

    private RecyclerView recyclerView;
    private CurrencyAdapter adapter;

    private Intent resultIntent;



    /**
     * Reads the wallet response, whose items sit under data.currency. return_status 1 fills the
     * list, 3 hands off to session-expiry handling, and any other value changes nothing. A
     * JSONException ends the loop, so items already appended stay in the list but
     * notifyDataSetChanged is not reached.
     */
    void parseCurrencies(JSONObject response){

        try {
            // toString(4) pretty-prints with a four-space indent and can itself throw
            // JSONException, which the catch below handles.
            Log.d("Currency", "load currency response " + response.toString(4));
            if(response.getInt("return_status") == 1)
            {
                JSONArray details = response.getJSONObject("data").getJSONArray("currency");

                for(int i = 0; i < details.length(); i++){
                    JSONObject currencyObj = details.getJSONObject(i);
                    String note;

                    // The language is fetched again for each item. "1", "2" and "3" pick the
                    // matching name column, and any other value falls back to currency_name; for
                    // example, "2" reads currency_name_02.
                    String language =  BigPayApplication.getInstance().getLanguage();

                    Log.d("Currency","language "+language);
                    switch (language){
                        case "1":
                            note = currencyObj.getString("currency_name");
                            break;
                        case "2":
                            note = currencyObj.getString("currency_name_02");
                            break;
                        case "3":
                            note = currencyObj.getString("currency_name_03");
                            break;
                        default:
                            note = currencyObj.getString("currency_name");
                            break;
                    }
                    String currencyCode =currencyObj.getString("currency_code");
                    // getDouble throws if af_balance is missing or not numeric, which ends parsing
                    // for the remaining items.
                    double balance = currencyObj.getDouble("af_balance");
                    CurrencyBalance balanceItem = new CurrencyBalance(currencyCode,balance);
                    balanceItem.setNote(note);

                    currencies.add(balanceItem);

                }

                // The adapter is notified once, after the whole array has been appended.
                adapter.notifyDataSetChanged();

            } else if (response.getInt("return_status") == 3) {

                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here data is the array itself. Each name comes from currency_desc01, 02 or 03 by language,
     * falling back to 01, and the code and balance come from currency_id and currency_balance.
     * Status handling and the exception behaviour are the same as in parseCurrencies.
     */
    void parseFromCurrencies(JSONObject response){

        try {
            Log.d("From Currency", "load currency response " + response.toString(4));
            if(response.getInt("return_status") == 1)
            {
                JSONArray details = response.getJSONArray("data");

                for(int i = 0; i < details.length(); i++){
                    JSONObject currencyObj = details.getJSONObject(i);
                    String note;

                    String language =  BigPayApplication.getInstance().getLanguage();

                    Log.d("Currency","language "+language);
                    switch (language){
                        case "1":
                            note = currencyObj.getString("currency_desc01");
                            break;
                        case "2":
                            note = currencyObj.getString("currency_desc02");
                            break;
                        case "3":
                            note = currencyObj.getString("currency_desc03");
                            break;
                        default:
                            note = currencyObj.getString("currency_desc01");
                            break;
                    }
                    String currencyCode =currencyObj.getString("currency_id");
                    double balance = currencyObj.getDouble("currency_balance");
                    CurrencyBalance balanceItem = new CurrencyBalance(currencyCode,balance);
                    balanceItem.setNote(note);

                    currencies.add(balanceItem);

                }

                adapter.notifyDataSetChanged();

            } else if (response.getInt("return_status") == 3) {

                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the URL from the member number and includeInDeposit; onCreate calls this only for
     * transfers and passes "N".
     */
    private void fetchFromCurrencies(String includeInDeposit){


        String fromCurrencyUrl = ApiUrlBuilder.buildFromCurrencyUrl(BigPayApplication.getInstance().getMemberNo(), includeInDeposit);
        JsonObjectRequest fromCurrencyRequest = new JsonObjectRequest(fromCurrencyUrl, new CurrencyResponseListener(this), new FromCurrencyErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(fromCurrencyRequest);

    }

    /**
     * Uses the same keys, language switch and status handling as parseFromCurrencies; only the log
     * tag differs.
     */
    void parseToCurrencies(JSONObject response){

        try {
            Log.d("To Currency", "load currency response " + response.toString(4));
            if(response.getInt("return_status") == 1)
            {
                JSONArray details = response.getJSONArray("data");

                for(int i = 0; i < details.length(); i++){
                    JSONObject currencyObj = details.getJSONObject(i);
                    String note;

                    String language =  BigPayApplication.getInstance().getLanguage();

                    Log.d("Currency","language "+language);
                    switch (language){
                        case "1":
                            note = currencyObj.getString("currency_desc01");
                            break;
                        case "2":
                            note = currencyObj.getString("currency_desc02");
                            break;
                        case "3":
                            note = currencyObj.getString("currency_desc03");
                            break;
                        default:
                            note = currencyObj.getString("currency_desc01");
                            break;
                    }
                    String currencyCode =currencyObj.getString("currency_id");
                    double balance = currencyObj.getDouble("currency_balance");
                    CurrencyBalance balanceItem = new CurrencyBalance(currencyCode,balance);
                    balanceItem.setNote(note);

                    currencies.add(balanceItem);

                }

                adapter.notifyDataSetChanged();

            } else if (response.getInt("return_status") == 3) {

                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * includeInWithdrawal is "N" for transfers; otherwise it is the application's withdraw flag,
     * both chosen in onCreate.
     */
    private void fetchToCurrencies(String includeInWithdrawal){

        String toCurrencyUrl = ApiUrlBuilder.buildToCurrencyBalanceUrl(BigPayApplication.getInstance().getMemberNo(), includeInWithdrawal);
        JsonObjectRequest toCurrencyRequest = new JsonObjectRequest(toCurrencyUrl, new FromCurrencyResponseListener(this), new ToCurrencyErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(toCurrencyRequest);

    }

    /**
     * Reads the same data array keys as parseToCurrencies but sets no note, so these items carry
     * only a code and a balance.
     */
    final void parseWpResponse(JSONObject response) {

        try {
            Log.d("Get WP", "load Get WP response " + response.toString(4));
            if (response.getInt("return_status") == 1) {

                JSONArray details = response.getJSONArray("data");

                for (int i = 0; i < details.length(); i++) {
                    JSONObject currencyObj = details.getJSONObject(i);


                    String currencyCode = currencyObj.getString("currency_id");
                    double balance = currencyObj.getDouble("currency_balance");
                    CurrencyBalance balanceItem = new CurrencyBalance(currencyCode, balance);

                    currencies.add(balanceItem);

                }

                adapter.notifyDataSetChanged();

            } else if (response.getInt("return_status") == 3) {

                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The list is created before the adapter so both share one instance. The "currency" extra,
     * which may be null, is passed to the adapter as the already selected code.
     */
    private void initRecyclerView(){
        Intent intent = getIntent();
        String selectedCurrency = intent.getStringExtra("currency");
        currencies = new ArrayList();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CurrencyAdapter(currencies, this,selectedCurrency);
        recyclerView.setLayoutManager(new LinearLayoutManager(CurrencyActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);


    }

    /**
     * Wallet money request keyed only by the member number; used for the "from" side outside
     * transfer and WP modes.
     */
    private void fetchCurrencies(){



        String currencyUrl = ApiUrlBuilder.buildWalletMoneyUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest currencyRequest = new JsonObjectRequest(currencyUrl, new CurrencyListResponseListener(this), new CurrencyLoadErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(currencyRequest);


    }

    /**
     * Used only when the "WP" extra equals "WP"; this takes precedence over every other extra.
     */
    private void fetchWpCurrencies() {

        String wpUrl = ApiUrlBuilder.buildWpUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest wpRequest = new JsonObjectRequest(wpUrl,new ToCurrencyResponseListener(this), new GetWpErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(wpRequest);
    }

    /**
     * position indexes currencies. Reusing getIntent() sends the caller's original extras back,
     * with "currency" overwritten by the chosen code and "currency_balance" added.
     */
    @Override
    public void onSelect(int position) {

        resultIntent = getIntent();
        resultIntent.putExtra("currency",((CurrencyBalance)currencies.get(position)).getCurrencyCode());
        resultIntent.putExtra("currency_balance",((CurrencyBalance)currencies.get(position)).getAvailableBalance());
        setResult(RESULT_OK,resultIntent);
        finish();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The result is set before going back, so the caller sees a cancel rather than a stale
        // selection.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.currency_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initRecyclerView();


        Intent intent = getIntent();
        // TYPE is dereferenced whenever WP is not "WP", so callers reaching those branches have to
        // set it; values other than "from" or "to" queue no request and leave the list empty.
        String type = intent.getStringExtra("TYPE");

        // Empty defaults let the equals checks below run without null checks when the extras are
        // absent.
        String wp = "";
        String transfer = "";

        if (intent.getStringExtra("WP")!= null){
            wp = intent.getStringExtra("WP");
        }

        if (intent.getStringExtra("TRANSFER")!= null){
            transfer = intent.getStringExtra("TRANSFER");
        }

        // Precedence runs WP, then TRANSFER "T", then the plain case. For example, WP="WP" with
        // TYPE="to" fetches only WP currencies.
        if(wp.equals("WP")){
            fetchWpCurrencies();
        }else if(transfer.equals("T")){
            if(type.equals("from")){
                fetchFromCurrencies("N");
            }else if(type.equals("to")){
                fetchToCurrencies("N");
            }
        }else{
            if(type.equals("from")){
                fetchCurrencies();
            }else if(type.equals("to")){
                fetchToCurrencies(BigPayApplication.getInstance().getWithdrawFlag());
            }

        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
