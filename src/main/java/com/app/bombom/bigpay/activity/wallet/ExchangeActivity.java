/*
 * Converts money between two currencies of the member's wallet in two server steps: a GET quote
 * shown as a summary, then a POST that performs the exchange after the security code is entered.
 * The source side starts from the main currency passed in the launching intent, and picker results
 * in onActivityResult replace either side and refresh the shared currencies array behind the
 * target spinner. Listener classes of the package call back through the static entry points, which
 * reach fetchExchangeQuote, showExchangeQuote, showSecurityCodeDialog and handleExchangeResponse.
 * The amount and securityCode fields and progressDialog are shared: the request methods read them,
 * and each response handler dismisses the dialog its request opened.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.api.ErrorMessageMapper;
import com.app.bombom.bigpay.network.NoRetryPolicy;
import com.app.bombom.bigpay.network.ParamJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView headerText;
    TextView fromCurrency;
    private TextView fromBalance;
    private TextView toBalance;
    TextView toCurrency;
    /**
     * Created by showProgressDialog at the start of each request; the response handlers call
     * isShowing on it, so a request method must have run before its handler does.
     */
    MaterialDialog progressDialog;
    View contentView;
    /**
     * Sent both in the quote URL and in the exchange POST; nothing in this class assigns it, so it
     * stays 0 unless set from elsewhere in the package.
     */
    double amount = 0;
    /**
     * Read by submitExchange and MD5-hashed there; this class never assigns it, so it has to be
     * set before submitExchange runs.
     */
    String securityCode;
    AlertDialog confirmDialog;
    /**
     * Backs currencyAdapter: index 0 holds the source currency and index 1 the target, which
     * starts as the "-/-" placeholder.
     */
    private String[] currencies = new String[2];
    private ArrayAdapter currencyAdapter;
    /**
     * Balances of the chosen source and target currencies, taken from the intent or picker result;
     * a missing extra reads as 1.
     */
    private double fromBalanceValue;
    private double toBalanceValue;

    // Entry points for the listener classes of this package
    static void requestExchangeQuote(ExchangeActivity activity, int exchangeType) {
        activity.fetchExchangeQuote(exchangeType);
    }

    static void deliverExchangeQuote(ExchangeActivity activity, JSONObject response) {
        activity.showExchangeQuote(response);
    }

    static void requestSecurityCode(ExchangeActivity activity, int type) {
        activity.showSecurityCodeDialog(type);
    }

    static void deliverExchangeResponse(ExchangeActivity activity, JSONObject response) {
        activity.handleExchangeResponse(response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 551 carries the source currency and 554 the target, and each updates its
        // label, balance and slot in currencies. notifyDataSetChanged is needed because the array
        // is changed in place, and without it the spinner would keep showing the old code.
        if (requestCode == 551 && resultCode == Activity.RESULT_OK) {
            fromBalanceValue = data.getDoubleExtra("currency_balance", 1);
            fromCurrency.setText(data.getStringExtra("currency"));
            fromBalance.setText(String.format("%,.2f", fromBalanceValue));
            currencies[0] = data.getStringExtra("currency");
            currencyAdapter.notifyDataSetChanged();
        }

        if (requestCode == 554 && resultCode == Activity.RESULT_OK) {
            toBalanceValue = data.getDoubleExtra("currency_balance", 1);
            toCurrency.setText(data.getStringExtra("currency"));
            toBalance.setText(String.format("%,.2f", toBalanceValue));
            currencies[1] = data.getStringExtra("currency");
            currencyAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.exchange_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView hintsCard = (TextView) findViewById(R.id.hints_card);
        String userStatus = BigPayApplication.getInstance().getUserStatus();
        // The hints card is hidden only for user status "N"; any other status leaves it visible.
        if (userStatus.equals("N")) {
            hintsCard.setVisibility(View.GONE);
        }

        TextView availableBalance = (TextView) findViewById(R.id.available_balance);
        fromCurrency = (TextView) findViewById(R.id.from_currency);
        fromBalance = (TextView) findViewById(R.id.from);
        toBalance = (TextView) findViewById(R.id.to);
        toCurrency = (TextView) findViewById(R.id.to_currency);
        Spinner targetSpinner = (Spinner) findViewById(R.id.spinner_target);

        Intent intent = getIntent();

        // "%,.2f" groups thousands and keeps two decimals, so 1234.5 shows as "1,234.50" in an
        // English locale; each missing balance extra defaults to 1.
        availableBalance.setText(String.format("%,.2f", intent.getDoubleExtra("AvailableBalance", 1)));
        fromCurrency.setText(intent.getStringExtra("MainCurrency"));
        fromBalanceValue = intent.getDoubleExtra("MainCurrencyBalance", 1);
        fromBalance.setText(String.format("%,.2f", fromBalanceValue));
        currencies[0] = intent.getStringExtra("MainCurrency");
        // Placeholder target until a result with request code 554 arrives.
        currencies[1] = "-/-";

        currencyAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, currencies);

        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        targetSpinner.setAdapter(currencyAdapter);

        LinearLayout currencyContent = (LinearLayout) findViewById(R.id.go_currency);
        currencyContent.setOnClickListener(new FromCurrencyClickListener(this));

        LinearLayout toCurrencyContent = (LinearLayout) findViewById(R.id.to_currency_content);
        toCurrencyContent.setOnClickListener(new ToCurrencyClickListener(this));

        Button exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(new ExchangeSubmitClickListener(this, targetSpinner));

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

    @Override
    public boolean onSupportNavigateUp() {
        // Going up reports RESULT_CANCELED; only handleExchangeResponse sets RESULT_OK, and only
        // on return_status 1.
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds the exchange POST from the on-screen from and to labels rather than the spinner, plus
     * amount, the MD5 of securityCode and the caller's type; handleExchangeResponse closes the
     * progress dialog opened here.
     */
    final void submitExchange(int type) {

        showProgressDialog();

        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.getBaseUrl();
        String token = BigPayApplication.getInstance().getToken();
        Map params = new HashMap();
        params.put("action", "exchangecurrency");
        params.put("memberno", memberNo);
        params.put("token", token);
        params.put("from", fromCurrency.getText().toString());
        params.put("to", toCurrency.getText().toString());
        // String.valueOf(double) turns 100 into "100.0", so the server always receives the decimal
        // form.
        params.put("amount", String.valueOf(amount));
        params.put("access_pw", Md5Helper.md5(securityCode));
        params.put("type", String.valueOf(type));
        ParamJsonRequest exchangeSubmitRequest = new ParamJsonRequest(Request.Method.POST, url, params,
                new ExchangeSubmitResponseListener(this), new ExchangeErrorListener(this));
        // The submission uses a NoRetryPolicy built with 2500, while the quote GET in
        // fetchExchangeQuote sets no policy and keeps the default.
        exchangeSubmitRequest.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(exchangeSubmitRequest);
    }

    private void showSecurityCodeDialog(int type) {
        EditText securityCodeEditText = new EditText(this);
        securityCodeEditText.setSingleLine();
        securityCodeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new MaterialDialog.Builder(this)
                .title(getString(R.string.security_code_dialog_title))
                .customView(securityCodeEditText, false)
                .positiveText(R.string.confirm)
                .callback(new ExchangeConfirmCallback(this, securityCodeEditText, type))
                .negativeText(R.string.cancel).show();

        securityCodeEditText.setFocusable(true);

    }

    private void handleExchangeResponse(JSONObject response) {
        try {
            Log.d("Exchange", "response " + response.toString(4));
            JSONObject data = null;
            String errorMsg = "";

            // Closed before any outcome is shown, so the spinner does not remain over the result
            // dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Status 1 finishes with RESULT_OK and a toast, 6 and 9 show fixed balance and
            // transfer messages, and 0 maps data.error_code through ErrorMessageMapper. Any other
            // value gets a generic failure toast; for example
            // {"return_status":0,"data":{"error_code":2002}} shows the fail dialog with the mapped
            // text.
            if (response.getInt("return_status") == 1) {

                Intent result = new Intent();
                setResult(RESULT_OK, result);
                // The toast comes after finish and uses the application context, so it is still
                // shown while the activity closes.
                finish();
                Toast.makeText(getApplicationContext(), R.string.trading_success, Toast.LENGTH_SHORT).show();
            } else if (response.getInt("return_status") == 6) {
                showMessageDialog(getString(R.string.fail), getString(R.string.not_enough_balance));
            } else if (response.getInt("return_status") == 9) {
                showMessageDialog(getString(R.string.fail), getString(R.string.transfer_error_msg));
            } else if (response.getInt("return_status") == 0) {
                data = response.getJSONObject("data");
                int errorCode = data.getInt("error_code");
                int errorResId = ErrorMessageMapper.getErrorResId(errorCode);
                errorMsg = getString(errorResId);
                showMessageDialog(getString(R.string.fail), errorMsg);
            } else {
                Toast.makeText(getApplicationContext(), R.string.trading_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.trading_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading)
                .content(R.string.signing_content)
                .progress(true, 0)
                .show();
    }

    private void showMessageDialog(String title, String content) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .show();
    }

    /**
     * Fills the quote summary from data: the amount, fee and total cost in the source currency,
     * then the converted amount and post-exchange balance in the target currency, each formatted
     * with "%,.2f".
     */
    private void showExchangeQuote(JSONObject response) {
        try {
            Log.d("Bank", "get bank response " + response.toString(4));
            JSONObject data = null;
            if (response.getInt("return_status") == 1) {
                data = response.getJSONObject("data");
                TextView exchangeFrom = (TextView) contentView.findViewById(R.id.exchange_from);
                TextView exchangeRate = (TextView) contentView.findViewById(R.id.exchange_rate);
                TextView serviceCharge = (TextView) contentView.findViewById(R.id.service_charge_title);
                TextView serviceChargeAmount = (TextView) contentView.findViewById(R.id.service_charge);
                TextView afterExchange = (TextView) contentView.findViewById(R.id.after_exchange);
                TextView totalCost = (TextView) contentView.findViewById(R.id.exchange_total_cost);
                TextView afterExchangeBalance = (TextView) contentView.findViewById(R.id.after_exchange_balance);
                TextView exchangeTo = (TextView) contentView.findViewById(R.id.exchange_to);

                String from = "";
                String fee = "";
                String balance = "";
                String afterBalance = "";
                String afterExchangeValue = "";
                from = String.format("%,.2f", data.getDouble("amount"));

                String fromCurrency = data.getString("from");
                exchangeFrom.setText(from + " " + fromCurrency);
                exchangeRate.setText(data.getString("exch_rate"));
                // The fee rate is appended in parentheses to the label's existing text rather than
                // replacing it.
                serviceCharge.append("(" + data.getString("fee_rate") + ")");
                fee = String.format("%,.2f", data.getDouble("fee"));
                serviceChargeAmount.setText(fee + " " + fromCurrency);

                // from_balance_with_free is what the summary shows as the total cost, in the
                // source currency.
                balance = String.format("%,.2f", data.getDouble("from_balance_with_free"));
                totalCost.setText(balance + " " + fromCurrency);

                afterBalance = String.format("%,.2f", data.getDouble("after_from_balance"));
                afterExchange.setText(afterBalance + " " + fromCurrency);

                afterExchangeValue = String.format("%,.2f", data.getDouble("exchange_to"));
                String toCurrency = data.getString("to");
                exchangeTo.setText(afterExchangeValue + " " + toCurrency);

                String afterExchangeAvailableBalance = String.format("%,.2f", data.getDouble("after_to_balance"));
                afterExchangeBalance.setText(afterExchangeAvailableBalance + " " + toCurrency);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
            // Any status other than 1 shows the generic failure text unless status 0 supplies an
            // error_code to map.
            if (response.getInt("return_status") != 1) {
                String title = getString(R.string.fail);
                String message = getString(R.string.trading_fail);
                if (response.getInt("return_status") == 0) {
                    data = response.getJSONObject("data");
                    // 2002 (no rate for the pair) shows error_exchange_rate
                    message = getString(ErrorMessageMapper.getErrorResId(data.getInt("error_code")));
                }
                showMessageDialog(title, message);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Both dialogs are closed so that only the failure message remains.
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Dismissed without an isShowing check, unlike the other paths.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.trading_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the progress dialog, then GETs a quote for the labels' current from and to codes,
     * amount and exchangeType; the reply comes back through the listener classes to
     * deliverExchangeQuote.
     */
    private void fetchExchangeQuote(int exchangeType) {
        showProgressDialog();
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String from = fromCurrency.getText().toString();
        String to = toCurrency.getText().toString();
        String url = ApiUrlBuilder.buildExchangeRateUrl(memberNo, from, to, amount, exchangeType);
        JsonObjectRequest getExchangeRateRequest = new JsonObjectRequest(Request.Method.GET, url,
                new ExchangeResponseListener(this), new ExchangeRateErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(getExchangeRateRequest);

    }
}
