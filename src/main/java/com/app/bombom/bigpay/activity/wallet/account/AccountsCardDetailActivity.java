/*
 * Shows one card's details from the launching intent, styles the card view by its type code, and
 * lets the user remove the card or make it the default. Remove first opens a confirmation dialog
 * through RemoveCardClickListener; set-default sends its request at once. Both requests are GETs
 * on the application's shared queue, each with a spinner dialog, and their listener objects route
 * replies back here. A return_status of 1 shows a toast and finishes with RESULT_OK; any other
 * status only closes the dialog.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsCardDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Package-visible so the error listeners can dismiss it. It is replaced on every request and
     * is null until the first request is sent.
     */
    MaterialDialog progressDialog;
    /**
     * Server-side key for this card. It is filled in onCreate from EXTRA_ACCOUNT_CNT and used in
     * both request URLs.
     */
    private String accountCnt;

    void handleDeleteCardResponse(JSONObject jsonObject) {
        try {
            Log.d("Bank", "Delete Bank response " + jsonObject.toString(4));
            // The dialog is dismissed before parsing, so it also closes when the status is not 1.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A missing or non-numeric return_status throws JSONException. The catch only prints
            // the trace, so the user stays on this screen with no message.
            int status = jsonObject.getInt("return_status");
            if (status == 1) {
                Toast.makeText(getApplicationContext(), R.string.remove_card,
                        Toast.LENGTH_SHORT).show();
                // The caller learns only from RESULT_OK that the card list changed; the intent
                // carries no extras.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void handleSetDefaultCardResponse(JSONObject jsonObject) {
        try {
            Log.d("Set ", "default card response " + jsonObject.toString(4));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            int status = jsonObject.getInt("return_status");
            // Mirrors the delete handler apart from the toast text.
            if (status == 1) {
                Toast.makeText(getApplicationContext(), R.string.set_default_card,
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after the user confirms in the dialog built by RemoveCardClickListener.
     */
    final void deleteCard() {
        String url = ApiUrlBuilder.buildDelCardUrl(
                BigPayApplication.getInstance().getMemberNo(), accountCnt);
        // The dialog is set up before queuing, so the listeners always have a dialog to check and
        // dismiss.
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, new DeleteCardResponseListener(this),
                new DeleteCardErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    final void setDefaultCard() {
        String url = ApiUrlBuilder.buildSetCardDefUrl(
                BigPayApplication.getInstance().getMemberNo(), accountCnt);
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, new SetDefaultCardResponseListener(this),
                new SetDefaultCardErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading).content(R.string.signing_content)
                .progress(true, 0).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // RESULT_CANCELED is recorded before onBackPressed finishes the activity, so the caller
        // sees a cancel.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_card_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_accounts_detail_card);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar set on the line above; without
        // setSupportActionBar it could be null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Intent intent = getIntent();

        final TextView title = (TextView) findViewById(R.id.accounts_detail_account);
        final TextView accountNumber = (TextView) findViewById(R.id.account_number);
        final TextView expiryDate = (TextView) findViewById(R.id.expiry_date);
        final TextView isDefault = (TextView) findViewById(R.id.is_default);
        final TextView cardAddress = (TextView) findViewById(R.id.card_address1);
        final LinearLayout cardBackgroundBox = (LinearLayout) findViewById(R.id.card_view_background);

        title.setText(intent.getStringExtra("EXTRA_ACCOUNT_TITLE"));
        accountNumber.setText(intent.getStringExtra("EXTRA_ACCOUNT_NUMBER"));

        String expDate = intent.getStringExtra("EXTRA_ACCOUNT_EXPDATE");
        // The value must be at least six characters long. The first four characters, a slash, and
        // characters five and six are shown, so "abcdef" becomes "abcd/ef". A shorter value throws
        // StringIndexOutOfBoundsException, and a missing extra throws NullPointerException.
        expiryDate.setText((expDate.substring(0, 4) + "/" + expDate.substring(4, 6)));

        cardAddress.setText(intent.getStringExtra("EXTRA_ACCOUNT_ADDRESS"));
        isDefault.setText(intent.getStringExtra("EXTRA_ACCOUNT_DEFAULT"));

        // equals is called on the extra, so EXTRA_ACCOUNT_TYPE must be present. Each of the four
        // codes picks its own background drawable; any other code keeps the layout's default
        // background.
        if(intent.getStringExtra("EXTRA_ACCOUNT_TYPE").equals("VISA")){
            cardBackgroundBox.setBackgroundResource(R.drawable.card_background_visa_card);
        }else if(intent.getStringExtra("EXTRA_ACCOUNT_TYPE").equals("MAST")){
            cardBackgroundBox.setBackgroundResource(R.drawable.card_background_master_card);
        }else if(intent.getStringExtra("EXTRA_ACCOUNT_TYPE").equals("UION")){
            cardBackgroundBox.setBackgroundResource(R.drawable.card_background_union_pay);
        }else if(intent.getStringExtra("EXTRA_ACCOUNT_TYPE").equals("BBMA")){
            cardBackgroundBox.setBackgroundResource(R.drawable.card_background_bbma);
        }

        // Read after the view setup. It stays null if the extra is absent, and is then passed
        // unchanged to the URL builders.
        accountCnt = intent.getStringExtra("EXTRA_ACCOUNT_CNT");

        final Button delete = (Button) findViewById(R.id.btn_remove_account);
        // The remove button opens a confirmation dialog rather than deleting at once; set-default
        // calls setDefaultCard directly.
        delete.setOnClickListener(new RemoveCardClickListener(this));

        final Button setDefault = (Button) findViewById(R.id.btn_set_default);
        setDefault.setOnClickListener(new SetDefaultCardClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this activity contributes no options menu
        // items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
