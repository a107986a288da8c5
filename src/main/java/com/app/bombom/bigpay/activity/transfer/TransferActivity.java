/*
 * Reviews and submits a send or request money order passed in as an OrderInfo extra. On creation
 * the screen is filled from the order with a zero fee, and a check request is sent at once; a
 * status 1 reply replaces amount, fee and total with server values and sets checked. Until then
 * the confirm button repeats the check; afterwards it asks for a security code, whose MD5 hash is
 * posted with parameters chosen by direction and type. A successful submit opens
 * TransferResultActivity with the order and, for QR orders, the returned link, then finishes this
 * screen with RESULT_OK. Each request shows progressDialog before queueing, and the listener
 * classes or response handlers dismiss it.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.app.bombom.bigpay.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends AppCompatActivity {

    private Button paymentMethodButton;
    private Button confirmButton;
    private Toolbar toolbar;
    /**
     * Order under review, read from the "transfer_action" extra; its direction (0 send, 1 request)
     * and type (1 to 3 pick label and QR variants) drive titles, labels, button text and request
     * parameters.
     */
    private OrderInfo transferAction;
    /**
     * Placeholder kept until a successful QR submit replaces it with the server's "link";
     * openResultScreen forwards it only for QR orders.
     */
    private String qrcodeLink = "http://test_link.com";
    /**
     * Set once a check reply has status 1 and decides whether confirm re-checks or prompts for the
     * security code; nothing in this class sets it back to false.
     */
    private boolean checked;
    /**
     * Package-visible so the listener classes can dismiss it; each showProgress call replaces it,
     * so it refers to the latest dialog.
     */
    MaterialDialog progressDialog;

    /**
     * Overwrites the locally computed totals with server values. Amounts get grouping and two
     * decimals with the currency appended directly, e.g. 1234.5 and "USD" give "1,234.50USD"
     * (separators follow the default locale); the target reads "nickname (email)".
     */
    private void showAmounts(double amount, double fee, double total, String currency, String email,
                             String nickname, String fromName, String fromEmail, String fromNickname) {
        TextView amountView = (TextView) findViewById(R.id.amount_textView);
        TextView feeView = (TextView) findViewById(R.id.fee_textView);
        TextView totalView = (TextView) findViewById(R.id.total_textView);
        TextView toView = (TextView) findViewById(R.id.target_textView);
        String amountText = String.format("%,.2f", amount);
        String feeText = String.format("%,.2f", fee);
        String totalText = String.format("%,.2f", total);
        String toList = String.format("%s (%s)", nickname, email);

        amountView.setText(amountText + currency);
        feeView.setText(feeText + currency);
        totalView.setText(totalText + currency);
        toView.setText(toList);
    }

    /**
     * Direction 0 keeps the send label unless type is 2; direction 1 uses the request label unless
     * type is 2 or 3; both QR cases switch to the make-QR label, and any other direction keeps the
     * send label.
     */
    private void updateConfirmButton(Button button) {
        String buttonLabel = getString(R.string.confirm_send_money_btn);
        switch (transferAction.getDirection()) {
            case 0: // send
                if (transferAction.getType() == 2) {
                    buttonLabel = getString(R.string.make_qrcode_btn);
                }
                break;
            case 1: // request
                buttonLabel = getString(R.string.confirm_request_money_btn);
                if (transferAction.getType() == 2
                        || transferAction.getType() == 3) {
                    buttonLabel = getString(R.string.make_qrcode_btn);
                }
                break;
        }
        button.setText(buttonLabel);
    }

    /**
     * Any non-zero direction counts as a request here. Type 3 reads multi-time, 2 one-time, 1 the
     * member option, and any other value the email option.
     */
    private void bindLabels(TextView actionView, TextView typeView,
                            TextView dirView, TextView targetView) {
        String actionLabel = getString(R.string.send_action_label);
        String dirLabel = getString(R.string.transfer_to_label);

        if (transferAction.getDirection() != 0) {
            actionLabel = getString(R.string.request_action_label);
            dirLabel = getString(R.string.transfer_from_label);
        }

        actionView.setText(actionLabel);
        dirView.setText(dirLabel);
        targetView.setText(transferAction.getTarget());
        // QR orders are built without a target (the check sends "qrcode" and QR parameters omit
        // it), so the target row is hidden.
        if (transferAction.isQrCode()) {
            findViewById(R.id.transfer_target_view).setVisibility(View.GONE);
        }

        String typeLabel = getString(R.string.transfer_option_email);

        switch (transferAction.getType()) {
            case 3:
                typeLabel = getString(R.string.transfer_option_multitime);
                break;
            case 2:
                typeLabel = getString(R.string.transfer_option_onetime);
                break;
            case 1:
                typeLabel = getString(R.string.transfer_option_bombom);
                break;
        }

        typeView.setText(typeLabel);
    }

    /**
     * Null or empty codes are dropped without feedback and nothing is sent; tapping confirm again
     * prompts again.
     */
    void onSecurityCodeEntered(String securityCode) {
        if (securityCode == null || securityCode.isEmpty()) {
            return;
        }
        sendTransfer(securityCode);
    }

    void showErrorDialog(String title, String errorMessage) {
        new MaterialDialog.Builder(this).title(title)
                .content(errorMessage).show();
    }

    /**
     * Status 1 fills in the server amounts and marks the order checked; a status that
     * checkReturnStatus rejects goes to the session-expired handler; any other status maps
     * data.error_code through ErrorMessageMapper to a message. A JSONException from a missing key
     * or wrong type is only printed, leaving checked false, so confirm re-runs the check.
     */
    void handleCheckResponse(JSONObject jObj) {
        String toEmail = "";
        String toNickname = "";
        // Dismissed before parsing so every outcome, including a parse failure, clears the
        // spinner.
        this.progressDialog.dismiss();
        try {
            Log.d("Transfer", "check transfer response " + jObj.toString(4));
            int returnStatus = jObj.getInt("return_status");

            if (returnStatus == 1) {
                JSONObject dataObj = jObj.getJSONObject("data");
                double amount = dataObj.getDouble("amount");
                double fee = dataObj.getDouble("fee");
                double total = dataObj.getDouble("total_amount");
                String currency = dataObj.getString("currency");

                // only non-QR transfers carry a target member
                if (dataObj.getString("qrcode").equals("N")) {
                    JSONObject toMemberObj = dataObj.getJSONObject("to_member");
                    toEmail = toMemberObj.getString("email");
                    toNickname = toMemberObj.getString("nickname");
                }
                this.showAmounts(amount, fee, total, currency, toEmail, toNickname, "", "", "");
                // From now on onConfirmClicked prompts for the security code instead of
                // re-checking.
                checked = true;
            } else if (!BigPayApplication.getInstance().checkReturnStatus(returnStatus)) {
                BigPayApplication.getInstance().handleSessionExpired();
            } else {

                JSONObject dataObj = jObj.getJSONObject("data");
                int errorCode = dataObj.getInt("error_code");
                int errorResId = ErrorMessageMapper.getErrorResId(errorCode);
                this.showErrorDialog(getString(R.string.fail), getString(errorResId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the code with Md5Helper and builds POST parameters for the base URL. Direction 0
     * builds send-money params, replaced by one-time QR params when type is 2; direction 1 builds
     * request params, replaced by QR params when type is 2 or 3. Any other direction dismisses
     * progressDialog and returns without queueing anything.
     */
    private void sendTransfer(String securityCode) {
        Md5Helper md5Helper = Md5Helper.getInstance();
        String md5Pass = md5Helper.md5(securityCode);
        String myId = BigPayApplication.getInstance().getMemberNo();
        String transferUrl = ApiUrlBuilder.getBaseUrl();
        // Every handled branch overwrites this map, and the default branch returns, so the empty
        // map is never posted.
        HashMap<String, String> params = new HashMap<String, String>();
        switch (this.transferAction.getDirection()) {
            case 0:
                // send money
                params = ApiUrlBuilder.buildSendMoneyParams(md5Pass, myId,
                                                            this.transferAction.getTarget(),
                                                            this.transferAction.getCurrency(),
                                                        this.transferAction.getAmount(),
                                                            this.transferAction.getRemark());
                Log.d("Transfer", "transfer Send Money");

                if (this.transferAction.getType() == 2) {
                    // send by one-time QR code
                    params = ApiUrlBuilder.buildGenSendQrCodeParams(md5Pass, myId,
                            this.transferAction.getCurrency(), this.transferAction.getAmount(),
                            this.transferAction.getRemark());
                    Log.d("Transfer", "transfer Send Money QRCode");

                }
                break;
            case 1:
                // request money
                params = ApiUrlBuilder.buildRequestMoneyParams(md5Pass, myId,
                                                                this.transferAction.getTarget(),
                                                                this.transferAction.getCurrency(),
                                                            this.transferAction.getAmount(),
                                                                this.transferAction.getRemark());
                Log.d("Transfer", "transfer Request Money");

                if (this.transferAction.getType() == 2
                    || this.transferAction.getType() == 3) {
                    // request by QR code; option is the transfer type minus one
                    int opt = this.transferAction.getType() - 1;
                    params = ApiUrlBuilder.buildGenRequestQrCodeParams(md5Pass,
                                                                        myId,
                                                                this.transferAction.getCurrency(),
                                                            this.transferAction.getAmount(),
                                                                this.transferAction.getRemark(),
                                                                        opt);
                    Log.d("Transfer", "transfer Request Money QRCode " + opt);
                }
                break;
            default:
                this.progressDialog.dismiss();
                return;
        }

        ParamJsonRequest req = new ParamJsonRequest(Request.Method.POST, transferUrl, params,
                new TransferResponseListener(this), new TransferErrorListener(this));
        // Shown just before queueing; TransferResponseListener and TransferErrorListener dismiss
        // it when the reply arrives.
        this.showProgress();
        req.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(req);
        // Both transfer listeners clear this flag when the request completes or fails.
        if (!transferInProgress) {
            transferInProgress = true;
        }
    }

    /**
     * Status 1 stores the returned link for QR orders and opens the result screen. Status 0
     * compares data.error_code as a string: "2001", "3001" and "3002" each show their own message,
     * and otherwise checkReturnStatus chooses between session expiry and a generic transfer error.
     * Status 9 shows the access password error; any other status shows a short toast. A
     * JSONException sets RESULT_CANCELED and closes the screen.
     */
    void handleTransferResponse(JSONObject jObj) {
        try {
            Log.d("Transfer", "transfer money response " + jObj.toString(4));
            int returnStatus = jObj.getInt("return_status");

            if (returnStatus == 1) {
                if (transferAction.isQrCode()) {
                    JSONObject dataObj = jObj.getJSONObject("data");
                    // Kept for openResultScreen, which passes it on as "qrcode_link".
                    qrcodeLink = dataObj.getString("link");
                }
                openResultScreen();
            } else if (jObj.getInt("return_status") == 0) {

                if (jObj.getJSONObject("data").getString("error_code").equals("2001")) {
                    this.showErrorDialog(getString(R.string.fail), getString(R.string.error_balance));
                } else if (jObj.getJSONObject("data").getString("error_code").equals("3001")) {
                    this.showErrorDialog(getString(R.string.fail), getString(R.string.error_BigPay_member));
                } else if (jObj.getJSONObject("data").getString("error_code").equals("3002")) {
                    this.showErrorDialog(getString(R.string.fail), getString(R.string.error_myself));
                } else if (!BigPayApplication.getInstance().checkReturnStatus(returnStatus)) {
                    BigPayApplication.getInstance().handleSessionExpired();
                } else {
                    this.showErrorDialog(getString(R.string.fail), getString(R.string.transfer_error_msg));
                }

            } else if (jObj.getInt("return_status") == 9) {
                this.showErrorDialog(getString(R.string.fail), getString(R.string.error_access_pw));
            } else {
                Toast.makeText(getApplicationContext(), R.string.trading_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            TransferActivity.this.setResult(RESULT_CANCELED);
            TransferActivity.this.finish();
        }
    }

    /**
     * Builds the review screen from the order before any server reply. The title starts as send,
     * becomes request for direction 1, and types 2 and 3 override it with the send-QR or
     * request-QR title; request orders also hide the payment method row.
     */
    private void setupViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        TextView actionLabelTextView = (TextView) findViewById(R.id.action_textView);
        TextView typeLabelTextView = (TextView) findViewById(R.id.option_textView);
        TextView dirLabelTextView = (TextView) findViewById(R.id.transfer_dir_textView);
        TextView targetTextView = (TextView) findViewById(R.id.target_textView);

        String toolbarTitle = getString(R.string.title_send_money);
        if (transferAction.getDirection() == 1) {
            toolbarTitle = getString(R.string.title_request_money);
            findViewById(R.id.payment_method_view).setVisibility(View.GONE);
        }
        if (transferAction.getType() == 2
                || transferAction.getType() == 3) {
            toolbarTitle = getString(R.string.title_send_qrcode);
            if (transferAction.getDirection() == 1) {
                toolbarTitle = getString(R.string.title_request_qrcode);
            }
        }
        toolbar.setTitle(toolbarTitle);

        // The toolbar becomes the action bar only after its title is set, and getSupportActionBar
        // is non-null only after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindLabels(actionLabelTextView, typeLabelTextView, dirLabelTextView,
                targetTextView);

        TextView amountTextView = (TextView) findViewById(R.id.amount_textView);
        TextView feeTextView = (TextView) findViewById(R.id.fee_textView);
        TextView totalTextView = (TextView) findViewById(R.id.total_textView);
        String currency = transferAction.getCurrency();
        String amount = String.format("%,.2f", transferAction.getAmount());
        // Fee starts at zero and total equals amount, e.g. an amount of 50 shows "50.00" for both,
        // until handleCheckResponse shows the server's fee and total.
        String fee = String.format("%,.2f", 0f);
        String total = String.format("%,.2f", transferAction.getAmount());

        amountTextView.setText(amount + currency);
        feeTextView.setText(fee + currency);
        totalTextView.setText(total + currency);

        TextView remarkTextView = (TextView) findViewById(R.id.remark_textView);
        remarkTextView.setText(transferAction.getRemark());

        // The picker's choice comes back through onActivityResult with request code 304 and
        // replaces this button's text.
        paymentMethodButton = (Button) findViewById(R.id.payment_method_button);
        paymentMethodButton.setOnClickListener(new PaymentMethodButtonListener(this));

        confirmButton = (Button) findViewById(R.id.confirm_button);
        // Label depends on direction and type, so it is set after transferAction has been read.
        updateConfirmButton(confirmButton);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Indeterminate progress dialog; each call creates a new one and stores it in progressDialog.
     */
    private void showProgress() {
        this.progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.process_transfer)
                .progress(true, 0)
                .backgroundColorRes(R.color.windowBackground)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
        // No result is set here, so the caller receives the default RESULT_CANCELED.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted pick from the payment method picker updates the button; a cancelled
        // pick leaves the previous label.
        if (requestCode == 304
                && resultCode == RESULT_OK) {
            String selectedMethod = data.getStringExtra("payment_method");
            paymentMethodButton.setText(selectedMethod);
        }
    }

    /**
     * The first confirm after a failed or pending check repeats the check; after a successful one
     * it asks for the security code.
     */
    final void onConfirmClicked() {
        if (!checked) {
            requestTransferCheck();
        } else {
            promptSecurityCode();
        }
    }

    /**
     * Shows a masked single-line field inside a MaterialDialog; the positive button's callback
     * reads the field and passes the code to onSecurityCodeEntered.
     */
    private void promptSecurityCode() {

        final EditText securityCodeEditText = new EditText(this);
        securityCodeEditText.setSingleLine();
        securityCodeEditText
                .setTransformationMethod(PasswordTransformationMethod.getInstance());

        new MaterialDialog.Builder(this)
                .title(getString(R.string.security_code_dialog_title))
                .customView(securityCodeEditText, false)
                .positiveText(R.string.confirm)
                .callback(new SecurityCodeDialogCallback(this, securityCodeEditText))
                .negativeText(R.string.cancel)
                .show();
        securityCodeEditText.setFocusable(true);
    }

    private void requestTransferCheck() {
        // QR orders have no target, so the literal "qrcode" is sent as the account.
        String toAccount = transferAction.isQrCode() ? "qrcode" : transferAction.getTarget();
        String transferUrl = ApiUrlBuilder.buildTransferUrl(BigPayApplication.getInstance().getMemberNo(), toAccount,
                transferAction.getCurrency(), transferAction.getAmount());
        // Unlike sendTransfer, no retry policy is set on this request.
        JsonObjectRequest req = new JsonObjectRequest(transferUrl, new CheckResponseListener(this), new CheckErrorListener(this));
        // Shown before queueing; CheckErrorListener or handleCheckResponse dismisses it.
        this.showProgress();
        BigPayApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Hands the same order to the result screen, plus the link for QR orders, then finishes with
     * RESULT_OK so the caller can tell the transfer went through.
     */
    private void openResultScreen() {
        Intent openResultIntent = new Intent(this, TransferResultActivity.class);
        openResultIntent.putExtra("transfer_action", transferAction);
        if (transferAction.isQrCode()) {
            openResultIntent.putExtra("qrcode_link", qrcodeLink);
        }
        startActivity(openResultIntent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Must run before setupViews and requestTransferCheck, which both dereference transferAction;
     * a missing extra leaves it null.
     */
    private void readTransferAction() {
        Intent intent = this.getIntent();
        this.transferAction = (OrderInfo) intent.getSerializableExtra("transfer_action");


    }

    /**
     * Raised when a submit is queued and cleared by TransferResponseListener and
     * TransferErrorListener.
     */
    boolean transferInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        // The order is read first because setupViews and the check use it; the check then starts
        // at once so server totals replace the local ones.
        readTransferAction();
        setupViews();
        requestTransferCheck();
    }

}
