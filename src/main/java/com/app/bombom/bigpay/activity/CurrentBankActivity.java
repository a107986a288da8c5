/*
 * Lists the member's bank accounts or cards in a two-column grid and returns the chosen one.
 * onCreate creates the banks list and then calls initRecyclerView, which reads the TYPE extra and
 * gives the adapter that same list. Cards are fetched when the type equals TYPE_CARD and banks in
 * every other case. The parse methods append BankAccountItem entries to banks and refresh the
 * adapter. selectAccount takes a position into banks and finishes with the account code and count
 * under EXTRA_ACCOUNT and EXTRA_ACCOUNT_COUNT.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.CurrentBankAdapter;
import com.app.bombom.bigpay.model2.BankAccountItem;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentBankActivity extends AppCompatActivity {


    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private CurrentBankAdapter adapter;

    /**
     * Holds both bank and card items and is shared by reference with the adapter; it must exist
     * before initRecyclerView builds that adapter.
     */
    private List banks;

    /**
     * Intent extra keys and type values are public statics shared with callers. TYPE_BANK (1) is
     * also the default when no type is passed.
     */
    public static String EXTRA_TYPE = "TYPE";

    public static int TYPE_BANK = 1;
    public static int TYPE_CARD = 2;

    public static String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    public static String EXTRA_ACCOUNT_COUNT = "EXTRA_ACCOUNT_CNT";

    private int type;

    /**
     * Appends each parsed item straight into banks and also collects it into the returned list. A
     * missing key throws partway, leaving the earlier items in banks.
     */
    private List parseBankList(JSONArray details) throws JSONException {

        List items = new ArrayList();

        for(int i = 0; i < details.length(); i++){
            JSONObject bankObj = details.getJSONObject(i);


            String bankId = bankObj.getString("bank_id");
            String accountType = bankObj.getString("bank_account_type");
            String account = bankObj.getString("mem_bank_code");
            String accountCount = bankObj.getString("bank_cnt");
            String address = bankObj.getString("bank_address");


            BankAccountItem bankItem = new BankAccountItem(bankId,accountType,account,accountCount,address);


            banks.add(bankItem);

            items.add(bankItem);
        }

        return items;
    }


    /**
     * position indexes banks. A fresh Intent is used, so only the account code (mem_bank_code or
     * mem_card_code) and its count string go back to the caller.
     */
    void selectAccount(int position){

        Log.d("Tesing",String.valueOf(banks.size()));
        Log.d("Current Bank", "method " + ((BankAccountItem)banks.get(position)).getAccount());

        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACCOUNT,((BankAccountItem)banks.get(position)).getAccount());
        intent.putExtra(EXTRA_ACCOUNT_COUNT,((BankAccountItem)banks.get(position)).getAccountCount());

        setResult(RESULT_OK, intent);

        finish();



    }


    /**
     * Only return_status 1 is handled; any other status leaves the list unchanged and does not
     * trigger session expiry.
     */
    void parseBankResponse(JSONObject response){

        try {
            Log.d("Current Bank","get bank response "+response.toString(4));

            if(response.getInt("return_status") == 1) {

                parseBankList(response.getJSONArray("data"));


                adapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Cards are collected in a local list and added with a single addAll, so a JSONException
     * partway through adds none of them.
     */
    void parseCardResponse(JSONObject response){

        try {
            Log.d("CurrentBank", "get card response " + response.toString(4));

            if(response.getInt("return_status") == 1) {

                JSONArray details = response.getJSONArray("data");

                List cards = new ArrayList();

                for(int i = 0; i < details.length(); i++){
                    JSONObject cardObj = details.getJSONObject(i);


                    // card_type fills both the name and the type fields of the item.
                    String cardName = cardObj.getString("card_type");
                    String type = cardObj.getString("card_type");
                    String cardCode = cardObj.getString("mem_card_code");
                    String cardCount = cardObj.getString("card_cnt");
                    // Only the exact string "Y" marks the default card; any other value counts as
                    // not default.
                    boolean cardDefault = cardObj.getString("default_card").equals("Y");
                    String address = cardObj.getString("card_billing_address");


                    BankAccountItem card = new BankAccountItem(cardName,type,cardCode,cardCount,address);
                    card.setDefault(cardDefault);

                    cards.add(card);
                }

                banks.addAll(cards);

                adapter.notifyDataSetChanged();

            }
        }catch (JSONException e){


            e.printStackTrace();

        }
    }

    private void initRecyclerView(){

        Intent intent = getIntent();
        // Defaults to 1, which is TYPE_BANK, so a missing extra lists bank accounts.
        type = intent.getIntExtra(EXTRA_TYPE,1);
        Log.d("CurrentBank","current type "+type);

       // The caller's account count string, which may be null, is handed to the adapter.
       String accountCount = intent.getStringExtra(EXTRA_ACCOUNT_COUNT);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        // recycler view


        GridLayoutManager layoutManager =
                new GridLayoutManager(this, 2);
        // 1 is the vertical orientation constant, so the two columns fill row by row and scroll
        // vertically.
        layoutManager.setOrientation(1);

        recyclerView.setLayoutManager(layoutManager);


        // Selection events come through CurrentBankSelectionListener, which is built with this
        // activity.
        adapter = new CurrentBankAdapter(this,  banks,accountCount, new CurrentBankSelectionListener(this));
        recyclerView.setAdapter(adapter);

    }

    private void fetchBanks(){

        String bankUrl = ApiUrlBuilder.buildBankAccUrl(BigPayApplication.getInstance().getMemberNo());

        // The method is given explicitly here; the card request below uses the Volley constructor
        // without a body, which also sends GET.
        JsonObjectRequest bankRequest = new JsonObjectRequest(Request.Method.GET, bankUrl, new CurrentBankResponseListener(this), new CurrentBankErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(bankRequest);
    }

   private void fetchCards(){

       String cardUrl = ApiUrlBuilder.buildCardUrl(BigPayApplication.getInstance().getMemberNo());

       JsonObjectRequest cardRequest = new JsonObjectRequest(cardUrl, new CurrentBankCardsResponseListener(this), new CurrentBankCardsErrorListener(this));

       BigPayApplication.getInstance().addToRequestQueue(cardRequest);

   }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_bank);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.current_account);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

         banks = new ArrayList();

        initRecyclerView();


        // Any type other than TYPE_CARD, including unknown values, falls through to the bank
        // fetch.
        if(type == TYPE_CARD){

            fetchCards();

        }else{

            fetchBanks();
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
