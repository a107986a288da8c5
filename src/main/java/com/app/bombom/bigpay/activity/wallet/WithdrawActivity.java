/*
 * Withdrawal screen: on creation it requests the member's bank cards so the default one can fill
 * the to label, then wires the currency picker (request 551), the bank picker (552) and the
 * withdraw button. Picker results set the currency, available balance, to label and bankCnt. The
 * button listener checks the amount against availableBalance and calls showPasswordDialog;
 * submitWithdraw posts the withdraw action behind a progress dialog, and handleWithdrawResponse
 * closes it and shows the outcome, finishing with RESULT_OK on success. Fields are package-private
 * where the separate listener classes read or write them.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.CurrentBankCardActivity;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.NoRetryPolicy;
import com.app.bombom.bigpay.network.ParamJsonRequest;
import com.app.bombom.bigpay.util.Md5Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AppCompatActivity {
    /**
     * Set by WithdrawButtonClickListener from the amount field and sent as the amount parameter.
     */
    double amount = 0;
    /**
     * Stays 0 until a currency result for request 551 arrives, so before that every positive
     * amount fails the button's check.
     */
    double availableBalance;
    /**
     * Hashed with Md5Helper in submitWithdraw; it is not assigned in this class.
     */
    String accessPassword;

    TextView currencyText;
    private TextView toText;
    private TextView balanceText;
    /**
     * Created by showProgressDialog; the withdraw response and error listeners dismiss it.
     */
    MaterialDialog progressDialog;

    /**
     * Identifier of the chosen card or account, taken from the default bank row or the 552 result
     * and sent as bank_cnt.
     */
    String bankCnt;
    private Toolbar toolbar;

    /**
     * Scans every row and, for each row whose default_bank is "Y", stores its bank_cnt and shows
     * "Bank " plus its mem_bank_code in the to label; if several rows are marked, the last one
     * wins.
     */
    private List parseBankCards(JSONArray rows) throws JSONException {
        ArrayList items = new ArrayList();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("default_bank").equals("Y")) {
                this.bankCnt = row.getString("bank_cnt");

                ((TextView) findViewById(R.id.to)).setText("Bank " + row.getString("mem_bank_code"));
                Log.d("Default card is: ",row.getString("mem_bank_code"));
            }

        }
        return items;
    }

    /**
     * Plain MaterialDialog with a title and message, used for the known failure statuses 6 and 9.
     */
    private void showErrorDialog(String dialogTitle, String errorMsg){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(dialogTitle).content(errorMsg).show();
    }

    /**
     * Only return_status 1 is acted on; any other status is ignored, and a missing key or
     * malformed body is caught and only printed.
     */
    void handleBankListResponse(JSONObject response) {
        try {
            Log.d("Bank","get bank response " +response.toString(4));
            if (response.getInt("return_status") == 1) {
                JSONArray data = response.getJSONArray("data");
                parseBankCards(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void confirmWithdraw(String securityCode){
        submitWithdraw();
    }

    /**
     * Maps return_status: 1 shows a success dialog whose OK finishes the screen with RESULT_OK, 6
     * reports insufficient balance, 9 shows the transfer error text, and any other value a short
     * failure toast.
     */
    void handleWithdrawResponse(JSONObject response) {

        try {
            Log.d("Withdraw","response "+response.toString(4));
            // Closed before branching so the spinner does not stay over the result dialogs.
            if(progressDialog.isShowing()){progressDialog.dismiss();}
            if(response.getInt("return_status") == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.trading_success);
                builder.setMessage(R.string.toast_withdraw_msg);
                // Not cancelable, so the user can only leave through OK, which runs
                // WithdrawSuccessListener.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new WithdrawSuccessListener(this));
                builder.show();
            } else if (response.getInt("return_status")==6){
                showErrorDialog(getString(R.string.fail), getString(R.string.not_enough_balance));
            } else if(response.getInt("return_status")==9) {
                showErrorDialog(getString(R.string.fail), getString(R.string.transfer_error_msg));
            }else {
                Toast.makeText(getApplicationContext(), R.string.trading_fail,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Indeterminate spinner, progress(true, 0), stored in progressDialog so the listeners can
     * close it.
     */
    private void showProgressDialog(){
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.withdraw_processing)
                .progress(true, 0)
                .show();
    }

    /**
     * GET for the member's bank accounts; the success body reaches handleBankListResponse through
     * BankCardListResponseListener.
     */
    private void loadWalletInfo() {
        final String url = ApiUrlBuilder.buildBankAccUrl(BigPayApplication.getInstance().getMemberNo());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                new BankCardListResponseListener(this), new BankErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds a single-line, masked EditText as the dialog body; the confirm button's callback,
     * WithdrawConfirmCallback, is given this field.
     */
    final void showPasswordDialog() {
        final EditText input = new EditText(this);
        input.setSingleLine();
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        new MaterialDialog.Builder(this).title(getString(R.string.security_code_dialog_title))
                .customView(input, false).positiveText(R.string.confirm).callback(new WithdrawConfirmCallback(this, input))
                .negativeText(R.string.cancel).show();
        input.setFocusable(true);
    }

    /**
     * Posts the withdraw action to the base URL as form parameters built from current state, so
     * amount, bankCnt, the currency label and the to label must already be set.
     */
    private void submitWithdraw() {
        showProgressDialog();
        final String memno = BigPayApplication.getInstance().getMemberNo();
        final String url = ApiUrlBuilder.getBaseUrl();
        final String token = BigPayApplication.getInstance().getToken();
        final String type;
        // Index 5 is the first character after the five-character "Card " or "Bank " prefix, so
        // the type follows the account's first character: "Bank B123" gives "B" and type "bank",
        // "Card C9" gives "card", anything else an empty type. A label shorter than six characters
        // throws StringIndexOutOfBoundsException.
        if (toText.getText().toString().substring(5,6).equals("C")){
            type="card";
        } else if (toText.getText().toString().substring(5,6).equals("B")){
            type = "bank";
        }else{
            type = "";}

        Map<String, String> params = new HashMap<>();
        params.put("action","withdraw");
        params.put("memberno",memno);
        params.put("token",token);
        params.put("bank_cnt",bankCnt);
        // String.valueOf on the double, so 50 is sent as "50.0".
        params.put("amount",String.valueOf(amount));
        params.put("currency",currencyText.getText().toString().trim());
        params.put("access_pw", Md5Helper.md5(accessPassword));
        params.put("type",type);

        ParamJsonRequest request = new ParamJsonRequest(Request.Method.POST, url, params,
                new WithdrawResponseListener(this), new WithdrawErrorListener(this));
        // Replaces Volley's default retry policy for this one request.
        request.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Set before leaving so the caller receives RESULT_CANCELED for an up-navigation.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Currency picker result: the balance defaults to 1 when the extra is missing and is shown
        // with grouping and two decimals, e.g. 1234.5 becomes "1,234.50".
        if (requestCode == 551 && resultCode == RESULT_OK) {
            availableBalance = data.getDoubleExtra("currency_balance", 1);
            currencyText.setText(data.getStringExtra("currency"));
            balanceText.setText(String.format("%,.2f", availableBalance));
        }
        if(requestCode == 552 && resultCode == RESULT_OK) {
            toText = (TextView) findViewById(R.id.to);

            // BBMA accounts get the "Card " prefix and all others "Bank "; submitWithdraw later
            // reads the character right after this prefix.
            if (data.getStringExtra(CurrentBankCardActivity.EXTRA_ACCOUNT_TYPE_KEY).equals("BBMA")){
            toText.setText("Card " + data.getStringExtra(CurrentBankCardActivity.EXTRA_ACCOUNT_KEY));
            }else{
                toText.setText("Bank " + data.getStringExtra(CurrentBankCardActivity.EXTRA_ACCOUNT_KEY));
            }
            // Replaces the bankCnt taken from the default card.
            bankCnt = data.getStringExtra(CurrentBankCardActivity.EXTRA_ACCOUNT_CNT_KEY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is only queued here; Volley delivers its response later on the main thread,
        // after the layout below is set, and that response writes to the to label.
        loadWalletInfo();
        setContentView(R.layout.activity_withdraw);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.withdraw_button);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView availableBalanceText = (TextView) findViewById(R.id.available_balance);
        currencyText = (TextView) findViewById(R.id.currency);
        balanceText = (TextView) findViewById(R.id.from);

        Intent intent = getIntent();
        // Shown only, with a default of 1 when the extra is missing; availableBalance itself is
        // not set from it.
        availableBalanceText.setText(String.format("%,.2f", intent.getDoubleExtra("AvailableBalance", 1)));

        LinearLayout currencyButton = (LinearLayout) findViewById(R.id.go_currency);
        currencyButton.setOnClickListener(new WithdrawCurrencyClickListener(this));

        toText = (TextView) findViewById(R.id.to);
        RelativeLayout bankButton = (RelativeLayout) findViewById(R.id.current_bank_button);
        bankButton.setOnClickListener(new WithdrawBankClickListener(this));

        Button withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(new WithdrawButtonClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
