/*
 * Shows one bank account's details taken from the launching intent and lets the user delete it or
 * make it the default. Each action builds a URL from the member number and the stored account
 * counter, shows a spinner dialog, and queues a GET request on the application's shared queue.
 * Separate listener objects route the reply back into the matching handle method. A reply whose
 * return_status is 1 shows a toast and finishes with RESULT_OK; any other status only closes the
 * dialog and leaves the screen open.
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

public class AccountsBankDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Package-visible so the error listeners can close it. Each request replaces it with a new
     * dialog, so it refers only to the latest one.
     */
    MaterialDialog progressDialog;
    /**
     * Identifies the account to the server. It is set from EXTRA_ACCOUNT_CNT in onCreate and read
     * by both request builders, so neither request should be sent before onCreate has run.
     */
    private String accountCnt;

    void handleDeleteBankResponse(JSONObject jsonObject) {
        try {
            Log.d("Bank", "Delete Bank response " + jsonObject.toString(4));
            // The dialog is closed before the status is read, so it does not stay up when the
            // status is not 1 or the key is missing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // getInt throws JSONException when return_status is absent or not numeric; the catch
            // below only prints the trace, and the screen stays open.
            int status = jsonObject.getInt("return_status");
            if (status == 1) {
                Toast.makeText(getApplicationContext(), R.string.remove_bank,
                        Toast.LENGTH_SHORT).show();
                // The empty intent carries no data; only the result code tells the caller that the
                // account list changed.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void handleSetDefaultBankResponse(JSONObject jsonObject) {
        try {
            Log.d("Set ", "default Bank response " + jsonObject.toString(4));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            int status = jsonObject.getInt("return_status");
            if (status == 1) {
                // Same flow as the delete handler, differing only in the toast text.
                Toast.makeText(getApplicationContext(), R.string.set_default_bank,
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void deleteBank() {
        String url = ApiUrlBuilder.buildDelBankAccUrl(
                BigPayApplication.getInstance().getMemberNo(), accountCnt);
        // The dialog is created before the request is queued, so the response and error listeners
        // find progressDialog set when they run.
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, new DeleteBankResponseListener(this),
                new DeleteBankErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    final void setDefaultBank() {
        String url = ApiUrlBuilder.buildSetBankAccDefUrl(
                BigPayApplication.getInstance().getMemberNo(), accountCnt);
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, new SetDefaultBankResponseListener(this),
                new SetDefaultBankErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading).content(R.string.signing_content)
                .progress(true, 0).show();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The cancel result is set before onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_bank_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_accounts_detail_bank);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar set on the line above; without
        // setSupportActionBar it could be null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Intent intent = getIntent();

        final TextView titleTV = (TextView) findViewById(R.id.accounts_detail_account);
        final TextView bankNameTV = (TextView) findViewById(R.id.account_type);
        final TextView accountTypeTV = (TextView) findViewById(R.id.accounts_type);
        final TextView accountNumberTV = (TextView) findViewById(R.id.account_number);
        final TextView addressTV = (TextView) findViewById(R.id.address);
        final TextView defaultTV = (TextView) findViewById(R.id.is_default);

        titleTV.setText(intent.getStringExtra("EXTRA_ACCOUNT_TITLE"));
        bankNameTV.setText(intent.getStringExtra("EXTRA_ACCOUNT_TYPE"));
        accountTypeTV.setText(intent.getStringExtra("EXTRA_ACCOUNT_TYPE"));
        accountNumberTV.setText(intent.getStringExtra("EXTRA_ACCOUNT_NUMBER"));
        defaultTV.setText(intent.getStringExtra("EXTRA_ACCOUNT_DEFAULT"));
        addressTV.setText(intent.getStringExtra("EXTRA_ACCOUNT_ADDRESS"));
        // Kept for the later delete and set-default requests. If the extra is absent this is null
        // and goes into the URL builders unchanged.
        accountCnt = intent.getStringExtra("EXTRA_ACCOUNT_CNT");

        final Button delete = (Button) findViewById(R.id.btn_remove_account);
        // The delete and set-default clicks are handled by listener objects that receive this
        // activity.
        delete.setOnClickListener(new BankDetailDeleteClickListener(this));

        final Button setDefault = (Button) findViewById(R.id.btn_set_default);
        setDefault.setOnClickListener(new BankDetailClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so this activity adds no items of its
        // own to the options menu.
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
