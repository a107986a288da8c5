/*
 * Shows the member's wallet balance, the default bank account, the default card and a two-column
 * grid of every bank account and card. On creation it sets up the views, queues three Volley
 * requests (balance, bank list, card list) and builds the adapter over the shared items list,
 * which the bank and card handlers fill later. Tapping a default view can open CurrentBankActivity
 * with that entry's cnt. The cnt picked there comes back in onActivityResult and is sent to the
 * server in a set-default request. The handle methods are package-visible, so listener classes in
 * this package that hold the activity can pass responses to them.
 */
package com.app.bombom.bigpay.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.CurrentBankActivity;
import com.app.bombom.bigpay.adapter.CardAdapter;
import com.app.bombom.bigpay.model2.BankAccountItem;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstorePaymentActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * These two codes let onActivityResult tell a returned bank pick from a returned card pick, so
     * they must differ from each other.
     */
    private static int bankRequestCode = 4031;
    private static int cardRequestCode = 4032;
    /**
     * bankList and cardList keep each kind apart, while items is the combined list the adapter
     * shows, with banks first and cards after.
     */
    private List cardList;
    private List bankList;
    private List items;
    private RecyclerView recyclerView;
    private CardAdapter adapter;

    private TextView balanceText;
    private View defaultBankView;
    private View defaultCardView;
    /**
     * The last available_balance parsed; it is kept only so the balance text can be built from it.
     */
    private double balance;

    /**
     * Stays null until a list response marks an entry as default, and the picker methods do
     * nothing while it is null.
     */
    private BankAccountItem defaultBank = null;
    private BankAccountItem defaultCard = null;

    /**
     * The three lists are created before any request is queued, so the response handlers always
     * find lists that are not null.
     */
    private void loadData(){
        items = new ArrayList();
        bankList = new ArrayList();
        cardList = new ArrayList();
        requestBalance();
        loadBankAndCardLists();
    }

    private void requestBalance(){
        String url = ApiUrlBuilder.buildWalletMoneyUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, new InstorePaymentResponseListener(this), new BalanceErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * items.clear drops entries from any earlier load. The bank and card requests are queued
     * together and may finish in either order, which is why the handlers insert at fixed ends of
     * items.
     */
    final void loadBankAndCardLists(){
        items.clear();
        String access_token = BigPayApplication.getInstance().getMemberNo();
        String bankUrl = ApiUrlBuilder.buildBankAccUrl(access_token);
        JsonObjectRequest bankRequest = new JsonObjectRequest(bankUrl, new BalanceResponseListener(this), new InstorePaymentIgnoreErrorListener(this));
        String cardUrl = ApiUrlBuilder.buildCardUrl(access_token);
        JsonObjectRequest cardRequest = new JsonObjectRequest(cardUrl, new NoticeResponseListener(this), new NoticeIgnoreErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(bankRequest);
        BigPayApplication.getInstance().addToRequestQueue(cardRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instore_payment);
        initViews();
    }

    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        balanceText = (TextView) findViewById(R.id.balance_textView);
        defaultBankView = findViewById(R.id.default_bank_view);
        defaultCardView = findViewById(R.id.default_card_view);

        // The default views stay hidden until a list response names a default, so an empty
        // placeholder is never shown.
        defaultBankView.setVisibility(View.INVISIBLE);
        defaultCardView.setVisibility(View.INVISIBLE);

        // Requests are queued before the adapter exists. This works because Volley delivers
        // responses on the main thread, after onCreate has returned and the adapter field has been
        // set.
        loadData();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // 1 is the vertical orientation constant of RecyclerView's layout managers.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same items list that the handlers change, so calling
        // notifyDataSetChanged is enough to refresh the grid.
        adapter = new CardAdapter(this, items, new InstoreItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so no items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the normal back handling first and then returns whatever the default up navigation
        // reports.
        super.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == bankRequestCode) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK changes anything. The picked cnt comes back under EXTRA_ACCOUNT_COUNT and
                // is sent to the server as the new default.
                updateDefaultBank(data.getStringExtra(CurrentBankActivity.EXTRA_ACCOUNT_COUNT));
            }
        }
        // Card picks are handled the same way as bank picks, and both pickers return the cnt under
        // EXTRA_ACCOUNT_COUNT.
        if(requestCode == cardRequestCode){
            if (resultCode == RESULT_OK) {
                updateDefaultCard(data.getStringExtra(CurrentBankActivity.EXTRA_ACCOUNT_COUNT));
            }
        }
    }

    /**
     * Does nothing until the bank list has marked a default. The current default's cnt goes to
     * the picker.
     */
    final void openDefaultBankPicker(){
        if(defaultBank != null){
            Intent intent = new Intent(this, CurrentBankActivity.class);
            intent.putExtra(CurrentBankActivity.EXTRA_ACCOUNT_COUNT, defaultBank.getAccountCount());
            startActivityForResult(intent, bankRequestCode);
        }
    }

    /**
     * Fills the default account view with the name, the type text ("Current", "Saving" or the raw
     * code) and the account number, then makes it clickable. It runs once for each entry marked
     * default, so if a list marks several, the last one's texts stay on screen.
     */
    private void showDefaultBank(BankAccountItem bankAccountItem){
        defaultBankView.setVisibility(View.VISIBLE);

        TextView bankSpinner = (TextView) defaultBankView.findViewById(R.id.current_account);
        TextView accountNoText1Accont = (TextView) defaultBankView.findViewById(R.id.current_account_title);
        TextView accountNoText2Accont = (TextView) defaultBankView.findViewById(R.id.account);

        bankSpinner.setText(bankAccountItem.getName());
        accountNoText1Accont.setText(bankAccountItem.getType());
        accountNoText2Accont.setText(bankAccountItem.getAccountNumber());
        defaultBankView.setOnClickListener(new BankSelectClickListener(this));
    }

    /**
     * Differs from the bank picker only in the extra EXTRA_TYPE value and the card request code
     * used for the result.
     */
    final void openDefaultCardPicker(){
        if(defaultCard != null){
            Intent intent = new Intent(this, CurrentBankActivity.class);
            intent.putExtra(CurrentBankActivity.EXTRA_TYPE, CurrentBankActivity.TYPE_CARD);
            intent.putExtra(CurrentBankActivity.EXTRA_ACCOUNT_COUNT, defaultCard.getAccountCount());
            startActivityForResult(intent, cardRequestCode);
        }
    }

    /**
     * The card view reuses the account layout, with white text over card_background, the title
     * line blanked and an icon chosen from the card type.
     */
    private void showDefaultCard(BankAccountItem bankAccountItem){
        defaultCardView.setVisibility(View.VISIBLE);

        TextView cardSpinner = (TextView) defaultCardView.findViewById(R.id.current_account);
        TextView accountNo1Accont = (TextView) defaultCardView.findViewById(R.id.current_account_title);
        TextView accountNo2Accont = (TextView) defaultCardView.findViewById(R.id.account);
        View cardBg = defaultCardView.findViewById(R.id.card_bg);

        cardBg.setBackgroundResource(R.drawable.card_background);
        ImageView cardIcon = (ImageView) defaultCardView.findViewById(R.id.card_icon_imageView);
        cardIcon.setVisibility(View.VISIBLE);
        // A type code outside these four leaves the icon visible with whatever image the layout
        // already had.
        switch(defaultCard.getType()){
            case "VISA":
                cardIcon.setImageResource(R.drawable.card_visa_small);
                break;
            case "UION":
                cardIcon.setImageResource(R.drawable.card_union_pay_small);
                break;
            case "MAST":
                cardIcon.setImageResource(R.drawable.card_master_card_small);
                break;
            case "BBMA":
                cardIcon.setImageResource(R.drawable.card_bbmc_small);
                break;
        }

        cardSpinner.setTextColor(Color.WHITE);
        cardSpinner.setText(bankAccountItem.getName());
        accountNo1Accont.setText("");
        accountNo2Accont.setTextColor(Color.WHITE);
        accountNo2Accont.setText(bankAccountItem.getAccountNumber());
        defaultCardView.setOnClickListener(new CardSelectClickListener(this));
    }

    final void onItemSelected(int position) {
        // Selecting a list item has no action on this screen.
    }

    /**
     * Sends the picked cnt as the member's new default bank. Nothing on screen changes in this
     * method.
     */
    private void updateDefaultBank(String accId){
        String url = ApiUrlBuilder.buildSetBankAccDefUrl(BigPayApplication.getInstance().getMemberNo(), accId);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, new BankResponseListener(this), new BankErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Does the same for cards, using the card set-default URL and the card listeners.
     */
    private void updateDefaultCard(String accId){
        String url = ApiUrlBuilder.buildSetCardDefUrl(BigPayApplication.getInstance().getMemberNo(), accId);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, new CardResponseListener(this), new CardErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Only status 1 carries data. For other statuses handleSessionExpired runs when
     * checkReturnStatus returns false. On a parse error the balance text is left as it was.
     */
    void handleBalanceResponse(JSONObject response){
        try {
            Log.d("InstorePayment", "get balance response "+response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1){
                JSONObject data = response.getJSONObject("data");
                balance = data.getDouble("available_balance");
                String currency = data.getString("main_currency");
                // Example: a balance of 1234.5 with currency "USD" shows "1,234.50USD" in a locale
                // that groups digits with commas, and no space is put before the currency.
                balanceText.setText(String.format("%,.2f", balance) +currency);
            } else {
                if(!BigPayApplication.getInstance().checkReturnStatus(status))
                    BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only status 1 changes anything. Entries are built in a local list and added to bankList and
     * items only after the whole array parses, so a JSONException partway through adds nothing.
     */
    void handleBankListResponse(JSONObject response){
        try {
            Log.d("InstorePayment", "get bank response "+response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1){
                JSONArray dataArray = response.getJSONArray("data");
                ArrayList<BankAccountItem> arrayList = new ArrayList<BankAccountItem>();
                for(int i=0; i<dataArray.length(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    // For example, bank_id "ABC" is shown as "ABC Bank".
                    String bankName = obj.getString("bank_id")+" Bank";
                    String bankType = obj.getString("bank_account_type");
                    // The type code "C" becomes "Current" and "S" becomes "Saving"; any other code
                    // is kept as it is.
                    if(bankType.equals("C")) bankType = "Current";
                    else if(bankType.equals("S")) bankType = "Saving";
                    String bankCode = obj.getString("mem_bank_code");
                    String bankNo = obj.getString("bank_cnt");
                    // Only the exact string "Y" marks the default entry.
                    boolean isDefault = obj.getString("default_bank").equals("Y");
                    String bankBranch = obj.getString("bank_address");
                    BankAccountItem bankAccountItem = new BankAccountItem(bankName, bankType, bankCode, bankNo, bankBranch);
                    bankAccountItem.setDefault(isDefault);
                    if(isDefault){
                        defaultBank = bankAccountItem;
                        showDefaultBank(defaultBank);
                    }
                    arrayList.add(bankAccountItem);
                }
                bankList.addAll(arrayList);
                // Banks go in at index 0 and cards go at the end, so banks come first whichever
                // response arrives first. Example: with 2 cards already shown, 3 banks take
                // positions 0 to 2 and the cards move to 3 and 4.
                items.addAll(0, arrayList);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the bank handler, reading the card fields. It also changes nothing unless
     * status is 1 and the whole array parses.
     */
    void handleCardListResponse(JSONObject response){
        try {
            Log.d("InstorePayment", "response "+response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1){
                JSONArray dataArray = response.getJSONArray("data");
                ArrayList<BankAccountItem> arrayList = new ArrayList<BankAccountItem>();
                for(int i=0; i<dataArray.length(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    // card_type fills both the name and the type slots of the BankAccountItem.
                    String bankName = obj.getString("card_type");
                    String bankType = obj.getString("card_type");
                    String bankCode = obj.getString("mem_card_code");
                    String bankNo = obj.getString("card_cnt");
                    String bankBranch = obj.getString("card_billing_address");
                    boolean isDefault = obj.getString("default_card").equals("Y");
                    BankAccountItem bankAccountItem = new BankAccountItem(bankName, bankType, bankCode, bankNo, bankBranch);
                    bankAccountItem.setDefault(isDefault);
                    if(isDefault){
                        defaultCard = bankAccountItem;
                        showDefaultCard(defaultCard);
                    }
                    arrayList.add(bankAccountItem);
                }
                cardList.addAll(arrayList);
                // Using items.size() as the index appends after any banks already present.
                items.addAll(items.size(), arrayList);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
