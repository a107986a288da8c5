/*
 * Lists the member's bank accounts and cards in a two-column grid and opens a detail screen for
 * the tapped entry. Loading is a chain: requestAccountList shows a loading dialog and fetches
 * accounts, onAccountsResponse appends them to mAccountsList and then fetches cards, and
 * onCardsResponse appends the cards, closes the dialog and builds the adapter over the combined
 * list. mAccountsList therefore holds bank accounts first, then cards, and its indexes are the
 * positions openAccountDetail receives. A child screen returning RESULT_OK replaces the list and
 * runs the whole chain again.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.CardAdapter;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.model2.BankAccountItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsActivity extends AppCompatActivity {

    /**
     * Created for the account request and dismissed only in onCardsResponse, so it stays up across
     * both requests.
     */
    MaterialDialog mShowDialog;

    private CardAdapter mAdapter;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Raw list of BankAccountItem that both parse methods append to; without a fresh list before
     * each reload, entries from the previous load would stay and repeat.
     */
    private List mAccountsList;

    /**
     * Turns each account object into a BankAccountItem titled "<bank_id> Bank", with type code C
     * shown as Current, S as Saving and any other code kept unchanged; e.g. bank_id "12" with type
     * "S" gives "12 Bank" and "Saving". Each item goes into both mAccountsList and the returned
     * list. A missing key throws JSONException, which stops parsing with the earlier items already
     * added.
     */
    private List parseAccounts(JSONArray BRes) throws JSONException {

        List feedsList = new ArrayList<>();

        for (int i = 0; i < BRes.length(); i++) {
            JSONObject obj = BRes.getJSONObject(i);
            String title = obj.getString("bank_id") + " Bank";
            String type = obj.getString("bank_account_type");
            if (type.equals("C"))
                type = "Current";
            else if (type.equals("S"))
                type = "Saving";
            String no = obj.getString("mem_bank_code");
            String cnt = obj.getString("bank_cnt");
            String address = obj.getString("bank_address");
            String isDefault = obj.getString("default_bank");

            BankAccountItem item = new BankAccountItem(title, type, no, cnt, address);
            item.setDefault(isDefault);
            mAccountsList.add(item);
            feedsList.add(item);

        }

        return feedsList;
    }

    /**
     * Position i indexes mAccountsList, the list the adapter shows. Types VISA, MAST, UION and
     * BBMA open the card detail screen with the expiry date; anything else, including the bank
     * types Current and Saving, opens the bank detail screen. It is started for a result so
     * onActivityResult can reload after a change.
     */
    void openAccountDetail(int i) {
        Log.d("Account", "clicked " + ((BankAccountItem) mAccountsList.get(i)).getNumber());
        Intent intent;
        if (((BankAccountItem) mAccountsList.get(i)).getType().equals("VISA") || ((BankAccountItem) mAccountsList.get(i)).getType().equals("MAST") ||
                ((BankAccountItem) mAccountsList.get(i)).getType().equals("UION") || ((BankAccountItem) mAccountsList.get(i)).getType().equals("BBMA")) {
            intent = new Intent(this, AccountsCardDetailActivity.class);
            intent.putExtra("EXTRA_ACCOUNT_EXPDATE", ((BankAccountItem) mAccountsList.get(i)).getExpDate());

        } else
            intent = new Intent(this, AccountsBankDetailActivity.class);

        intent.putExtra("EXTRA_ACCOUNT_TITLE", ((BankAccountItem) mAccountsList.get(i)).getTitle());
        intent.putExtra("EXTRA_ACCOUNT_TYPE", ((BankAccountItem) mAccountsList.get(i)).getType());
        intent.putExtra("EXTRA_ACCOUNT_NUMBER", ((BankAccountItem) mAccountsList.get(i)).getNumber());
        intent.putExtra("EXTRA_ACCOUNT_CNT", ((BankAccountItem) mAccountsList.get(i)).getCnt());
        intent.putExtra("EXTRA_ACCOUNT_ADDRESS", ((BankAccountItem) mAccountsList.get(i)).getAddress());
        intent.putExtra("EXTRA_ACCOUNT_DEFAULT", ((BankAccountItem) mAccountsList.get(i)).getDefault());
        startActivityForResult(intent, 1);
    }

    void onAccountsResponse(JSONObject response) {
        try {

            Log.d("Bank", "get bank response " + response.toString(4));

            // Only status 1 parses accounts; any other status is skipped without a message.
            switch (response.getInt("return_status")) {
                case 1:
                    parseAccounts(response.getJSONArray("data"));
                    break;
            }
            // The card request is chained here, so cards always follow accounts in the list; it
            // runs whatever the status was, but not after a JSONException.
            requestCardList();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as parseAccounts: card_type serves as both title and type, and the expiry date
     * is kept so openAccountDetail can pass it on.
     */
    private List parseCards(JSONArray BRes) throws JSONException {

        List feedsList = new ArrayList<>();

        for (int i = 0; i < BRes.length(); i++) {
            JSONObject obj = BRes.getJSONObject(i);
            String title = obj.getString("card_type");
            String type = obj.getString("card_type");
            String no = obj.getString("mem_card_code");
            String cnt = obj.getString("card_cnt");
            String address = obj.getString("card_billing_address");
            String expDate = obj.getString("exp_date");
            String isDefault = obj.getString("default_card");

            BankAccountItem item = new BankAccountItem(title, type, no, cnt, address);
            item.setExpDate(expDate);
            item.setDefault(isDefault);
            mAccountsList.add(item);
            feedsList.add(item);
        }

        return feedsList;

    }


    void onCardsResponse(JSONObject response) {
        try {

            Log.d("Bank", "get card response " + response.toString(4));

            // Closes the dialog opened by requestAccountList before the status is read, so it also
            // goes away on failure statuses.
            if (mShowDialog.isShowing()) {
                mShowDialog.dismiss();
            }

            switch (response.getInt("return_status")) {
                case 1:
                    parseCards(response.getJSONArray("data"));
                    break;
            }

            // When checkReturnStatus rejects the status, session-expired handling runs and no list
            // is shown; otherwise the grid gets a new adapter over the current mAccountsList on
            // every load.
            if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                BigPayApplication.getInstance().handleSessionExpired();
            } else {

                mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

                GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                // 1 is the vertical orientation constant, so the two columns scroll downward.
                mLayoutManager.setOrientation(1);
                mRecyclerView.setLayoutManager(mLayoutManager);

                mAdapter = new CardAdapter(this, mAccountsList, new PositionSelectedListener(this));
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        requestAccountList();
    }

    private void requestAccountList() {

        // Shown before the request goes out; onCardsResponse is what closes it.
        showLoadingDialog();

        String url = ApiUrlBuilder.buildBankAccUrl(BigPayApplication.getInstance().getMemberNo());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new BankListResponseListener(this), new BankListErrorListener(this));

        // Adding request to request queue
        BigPayApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void requestCardList() {
        String url = ApiUrlBuilder.buildCardUrl(BigPayApplication.getInstance().getMemberNo());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new CardListResponseListener(this), new CardListErrorListener(this));

        // Adding request to request queue
        BigPayApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void showLoadingDialog() {
        mShowDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading)
                .content(R.string.signing_content)
                .progress(true, 0)
                .show();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts; a new list is needed because both parse methods append to it.
        if (resultCode == RESULT_OK) {
            mAccountsList = new ArrayList<>();
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);

        // Must exist before refresh, since the responses append to it.
        mAccountsList = new ArrayList<>();
        refresh();
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.mToolbar.setTitle(R.string.title_accounts);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_accounts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add_account_button) {

            View view = getLayoutInflater().inflate(R.layout.create_account_layout, null);

            LinearLayout btnBankAccount = (LinearLayout) view.findViewById(R.id.btn_bank_account);
            LinearLayout btnDebitCard = (LinearLayout) view.findViewById(R.id.btn_debit_card);
            LinearLayout btnCreditCard = (LinearLayout) view.findViewById(R.id.btn_credit_card);
            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Back presses and outside taps don't close it, so leaving depends on the four button
            // listeners, each of which is given the dialog.
            builder.setCancelable(false);
            builder.setView(view);

            final AlertDialog dialog = builder.create();
            dialog.show();

            btnBankAccount.setOnClickListener(new AddBankOptionClickListener(this, dialog));
            btnDebitCard.setOnClickListener(new AddDebitCardClickListener(this, dialog));
            btnCreditCard.setOnClickListener(new AddCreditCardClickListener(this, dialog));
            btnCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
        }

        return super.onOptionsItemSelected(item);
    }
}
