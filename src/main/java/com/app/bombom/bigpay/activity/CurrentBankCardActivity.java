/*
 * Loads the signed-in member's bank accounts and then their cards into one list, shows them in a
 * two-column grid, and returns the tapped entry to the calling screen. onCreate creates the shared
 * bankCards list and calls requestBanks, which opens the progress dialog. The bank response always
 * leads to requestCards, even when the status is not 1 or the JSON fails to parse. The card
 * response closes the dialog, appends cards and builds the adapter over bankCards.
 * returnSelectedCard reads bankCards by the tapped position, so grid positions and list indexes
 * must stay the same.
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
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.CardAdapter;
import com.app.bombom.bigpay.model2.BankAccountItem;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentBankCardActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CardAdapter adapter;


    /**
     * Created only by showLoadingDialog, which requestBanks calls first. Both error listeners and
     * handleCardResponse call isShowing on it, so it must exist before either request can answer.
     */
    MaterialDialog progressDialog;

    private Toolbar toolbar;
    /**
     * Holds BankAccountItem objects from both parsers, bank accounts first and cards after them.
     * Grid positions index straight into this list.
     */
    private List bankCards;

    /**
     * Keys of the extras in the result Intent that returnSelectedCard builds for the caller.
     */
    public static String EXTRA_ACCOUNT_KEY = "EXTRA_ACCOUNT";
    public static String EXTRA_ACCOUNT_TYPE_KEY = "EXTRA_ACCOUNT_TYPE";
    public static String EXTRA_ACCOUNT_CNT_KEY = "EXTRA_ACCOUNT_CNT";

    /**
     * Handles a failed bank request: closes the dialog, leaves the screen through back navigation
     * and shows a network error, so the card request is never sent.
     */
    private class CurrentBankCardErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            CurrentBankCardActivity.this.onBackPressed();
            Toast.makeText(getApplicationContext(), getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
        }
    }

    private class CurrentBankCardResponseListener implements Response.Listener<JSONObject>{

        @Override
        public void onResponse(JSONObject response) {
            handleBankResponse(response);
        }
    }

    /**
     * Adds each parsed item to bankCards and to the returned list. A missing key makes getString
     * throw, and items added before it stay in bankCards. For example, bank_id "X" with type "C"
     * gives name "X Bank" and type "Current"; a type other than "C" or "S" keeps its raw code.
     */
    private List parseBanks(JSONArray array) throws JSONException {
        List items = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.getJSONObject(i);
            String bankName = obj.getString("bank_id") + " Bank";
            String type = obj.getString("bank_account_type");
            String bankType = type;
            if (type.equals("C")) {
                bankType = "Current";
            } else if (type.equals("S")) {
                bankType = "Saving";
            }
            String code = obj.getString("mem_bank_code");
            String cnt = obj.getString("bank_cnt");
            String address = obj.getString("bank_address");
            String isDefault = obj.getString("default_bank");
            BankAccountItem item = new BankAccountItem(bankName, bankType, code, cnt, address);
            // The default flag is passed as the raw string from the response.
            item.setDefault(isDefault);
            bankCards.add(item);
            items.add(item);
        }
        return items;
    }

    /**
     * Shows the dialog before queuing the GET so that either listener can dismiss it. The URL
     * carries the member number stored in the application.
     */
    private void requestBanks() {
        showLoadingDialog();
        String url = ApiUrlBuilder.buildBankAccUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new CurrentBankCardResponseListener(), new CurrentBankCardErrorListener());
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Puts the selected item's code, count and type into the result and finishes with RESULT_OK.
     * The type is the "Current"/"Saving" label for bank accounts and the raw card_type for cards.
     */
    void returnSelectedCard(int position) {
        Log.d("Tesing",String.valueOf(bankCards.size()));
        Log.d("Current Bank", "method " + ((BankAccountItem)bankCards.get(position)).getCode());
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACCOUNT_KEY, ((BankAccountItem)bankCards.get(position)).getCode());
        intent.putExtra(EXTRA_ACCOUNT_CNT_KEY, ((BankAccountItem)bankCards.get(position)).getCnt());
        intent.putExtra(EXTRA_ACCOUNT_TYPE_KEY, ((BankAccountItem)bankCards.get(position)).getType());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends a tapped grid position to returnSelectedCard.
     */
    private class CurrentBankCardSelectionListener implements CardAdapter.CardClickListener{

        @Override
        public void itemClicked(View view, int position) {
            returnSelectedCard(position);
        }
    }

    /**
     * Parses accounts only when return_status is 1. Both the normal path and the JSONException
     * path call requestCards, so cards still load when the bank step fails. The dialog stays open
     * until the card step finishes.
     */
    void handleBankResponse(JSONObject response) {
        try {
            Log.d("Bank", "get bank response " + response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1) {
                JSONArray data = response.getJSONArray("data");
                parseBanks(data);
            }
            requestCards();
        } catch (JSONException e) {
            e.printStackTrace();
            requestCards();
        }
    }

    /**
     * Uses card_type as both the display name and the type, and also sets the expiry date. Cards
     * are appended after any bank accounts already in bankCards.
     */
    private List parseCards(JSONArray array) throws JSONException {
        List items = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.getJSONObject(i);
            String cardName = obj.getString("card_type");
            String cardType = obj.getString("card_type");
            String code = obj.getString("mem_card_code");
            String cnt = obj.getString("card_cnt");
            String address = obj.getString("card_billing_address");
            String expDate = obj.getString("exp_date");
            String isDefault = obj.getString("default_card");
            BankAccountItem item = new BankAccountItem(cardName, cardType, code, cnt, address);
            item.setExpDate(expDate);
            item.setDefault(isDefault);
            bankCards.add(item);
            items.add(item);
        }
        return items;
    }

    /**
     * Opens no new dialog and relies on the one requestBanks left open.
     */
    private void requestCards() {
        String url = ApiUrlBuilder.buildCardUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new CurrentBankCardDataResponseListener(), new CurrentBankCardDismissErrorListener());
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    private class CurrentBankCardDataResponseListener implements Response.Listener<JSONObject>{

        @Override
        public void onResponse(JSONObject response) {
            handleCardResponse(response);
        }
    }

    /**
     * Unlike the bank error handler, this one stays on the screen and builds the grid from the
     * items already in bankCards.
     */
    private class CurrentBankCardDismissErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // the bank accounts already loaded are still offered
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(CurrentBankCardActivity.this, 2));
            recyclerView.setAdapter(new CardAdapter(CurrentBankCardActivity.this, bankCards, new com.app.bombom.bigpay.activity.CurrentBankCardSelectionListener(CurrentBankCardActivity.this)));
            Toast.makeText(getApplicationContext(), getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the dialog before anything can throw, so it also closes when the JSON is
     * malformed. Cards are parsed into bankCards before the session check. When the check fails,
     * handleSessionExpired runs and the grid is not built.
     */
    void handleCardResponse(JSONObject response) {
        try {
            Log.d("Bank", "get card response " + response.toString(4));

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            int status = response.getInt("return_status");
            if (status == 1) {
                JSONArray data = response.getJSONArray("data");
                parseCards(data);
            }

            if(!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))){
                BigPayApplication.getInstance().handleSessionExpired();
                return;
            }

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            // 1 is the vertical orientation constant, so the two spans lay out as columns and the
            // grid scrolls vertically.
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new CardAdapter(this, bankCards, new com.app.bombom.bigpay.activity.CurrentBankCardSelectionListener(this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Indeterminate spinner, stored in progressDialog for later dismissal.
     */
    private void showLoadingDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading)
                .content(R.string.signing_content)
                .progress(true, 0)
                .show();
    }

    /**
     * Sets RESULT_CANCELED before going back, so the caller gets no extras from this exit.
     */
    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_CANCELED);
        this.onBackPressed();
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

        // Must be created before requestBanks because both parsers append to it.
        bankCards = new ArrayList<>();

        requestBanks();
    }


    /**
     * Returns true without inflating a menu, so no items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Consumes action_settings without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
