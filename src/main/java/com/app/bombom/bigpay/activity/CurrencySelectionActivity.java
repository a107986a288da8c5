/*
 * Lets the user choose a currency code from a server-provided list and returns it to the launching
 * screen. onCreate creates the list and adapter and then queues one Volley request for the country
 * code URL, whose listeners are built with this activity. parseCurrencyCodes turns the response's
 * data array into StringPair rows of description and code, and refreshes the adapter. A tap calls
 * onSelect, which returns the pair's second value as "currency" with RESULT_OK.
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
import com.app.bombom.bigpay.adapter.CurrencyTypeAdapter;
import com.app.bombom.bigpay.adapter.CurrencyTypeSelectListener;
import com.app.bombom.bigpay.model2.StringPair;
import com.app.bombom.bigpay.util.Tools;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencySelectionActivity extends AppCompatActivity implements CurrencyTypeSelectListener {

    private Toolbar toolbar;
    /**
     * Untyped list of StringPair(desc01, currency) shared by reference with the adapter; onSelect
     * indexes it by position.
     */
    private ArrayList currencies;

    private RecyclerView recyclerView;
    private CurrencyTypeAdapter adapter;

    private Intent resultIntent;

    /**
     * return_status 1 fills the list, 3 triggers session-expiry handling, and anything else is
     * ignored. The description always comes from desc01, whatever the language. A JSONException
     * stops the loop before the adapter is notified.
     */
    void parseCurrencyCodes(JSONObject response){

        try {
            Log.d("Currency", "load currency code response " + response.toString(4));
            if(response.getInt("return_status") == 1)
            {
                JSONArray details = response.getJSONArray("data");

                for(int i = 0; i < details.length(); i++){
                    JSONObject currencyObj = details.getJSONObject(i);
                    String note= currencyObj.getString("desc01");
                    Tools.getSystemLocale();


                    String currencyCode = currencyObj.getString("currency");
                    StringPair balanceItem = new StringPair(note,currencyCode);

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



    private void initRecyclerView(){
        Intent intent = getIntent();
        // The caller's current "currency" extra goes to the adapter as the preselected code and
        // may be null.
        String selectedCurrency = intent.getStringExtra("currency");
        currencies = new ArrayList();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CurrencyTypeAdapter(currencies, this,selectedCurrency);
        recyclerView.setLayoutManager(new LinearLayoutManager(CurrencySelectionActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);


    }

    private void fetchCurrencyCodes(){



        String currencyTypeUrl = ApiUrlBuilder.buildCountryCodeUrl();
        JsonObjectRequest currencyTypeRequest = new JsonObjectRequest (currencyTypeUrl, new CurrencySelectionResponseListener(this), new CurrencySelectionErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(currencyTypeRequest);


    }

    @Override
    public void onSelect(int position) {

        // Reusing getIntent() returns the caller's extras, with "currency" replaced by the pair's
        // second value, which is the currency code.
        resultIntent = getIntent();
        resultIntent.putExtra("currency",((StringPair)currencies.get(position)).getSecond());
        setResult(RESULT_OK, resultIntent);
        finish();
    }




    @Override
    public boolean onSupportNavigateUp() {
        // Cancel is recorded before going back, so no selection is reported.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_selection);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.currency_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initRecyclerView();

        // Must follow initRecyclerView, because the parser appends to currencies and notifies
        // adapter.
        fetchCurrencyCodes();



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
