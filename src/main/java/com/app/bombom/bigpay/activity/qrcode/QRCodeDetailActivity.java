/*
 * Shows the details of a scanned QR code transfer and lets the user confirm it with a security
 * code. onCreate builds the views and, unless the intent key is "test_key", fetches the code's
 * info; handleQRCodeInfoResponse then fills the screen and stores qrCodeInfo, transferRecord and
 * confirmUrl, which the confirm flow relies on. Pressing confirm checks qrCodeInfo and opens the
 * security-code dialog, whose callback calls confirmTransfer to post an MD5 of the code;
 * handleConfirmResponse reports the outcome. Both requests open progressDialog first, and the
 * listener classes in this package dismiss it and route replies back here.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.util.Tools;
import com.app.bombom.bigpay.model.OrderInfo;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.api.ErrorMessageMapper;
import com.app.bombom.bigpay.network.NoRetryPolicy;
import com.app.bombom.bigpay.network.ParamJsonRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeDetailActivity extends AppCompatActivity {

    /**
     * Intent extra "type"; it is only passed to buildKeyInfoUrl.
     */
    private String type;
    /**
     * Intent extra "url"; the info request is built from this link plus the member number.
     */
    private String url;
    /**
     * Intent extra "key"; it must be present because initViews calls equals on it, and it is
     * copied into both the history item and the order record.
     */
    private String key;
    /**
     * Null until a successful info reply; confirmTransfer reads its direction and sr_key.
     */
    private OrderInfo transferRecord;
    /**
     * POST target for the confirmation, taken from the info reply's confirm_link.
     */
    private String confirmUrl;
    private ImageView qrCodeImageView;
    /**
     * Path returned by saveBitmapToDownloads for the last share; a null or empty value is treated
     * as a failed save.
     */
    private String sharePath;
    /**
     * Null until a successful info reply, and onConfirmClick ignores clicks while it is null, so
     * the test_key sample never reaches the security-code dialog.
     */
    private HistoryItem qrCodeInfo;
    /**
     * Package-visible so the response and error listeners can dismiss it; each showLoadingDialog
     * call replaces it.
     */
    MaterialDialog progressDialog;

    Toolbar toolbar;

    /**
     * Titled with R.string.fail; the listener decides what cancelling does, and the wrong-password
     * case passes null.
     */
    void showErrorDialog(String errorMessage, DialogInterface.OnCancelListener onCancelListener) {
        new MaterialDialog.Builder(this)
                .title(R.string.fail)
                .content(errorMessage)
                .backgroundColorRes(R.color.windowBackground)
                .cancelListener(onCancelListener)
                .show();
    }

    /**
     * Same layout as showErrorDialog but with a caller-supplied title; used for the confirm
     * success message.
     */
    private void showDialog(String dialogTitle, String dialogMessage, DialogInterface.OnCancelListener onCancelListener) {
        new MaterialDialog.Builder(this)
                .title(dialogTitle)
                .content(dialogMessage)
                .backgroundColorRes(R.color.windowBackground)
                .cancelListener(onCancelListener)
                .show();
    }

    //show transfer info
    private void showTransferInfo(OrderInfo order) {
        // Fills the shared detail views from an OrderInfo; used only for the test_key sample and
        // leaves status_textView untouched.
        TextView transferTypeTextView = (TextView) findViewById(R.id.dir_textView);
        TextView transferTargetTextView = (TextView) findViewById(R.id.target_textView);

        TextView typeTextView = (TextView) findViewById(R.id.type_textView);
        TextView amountTextView = (TextView) findViewById(R.id.amount_textView);
        TextView dateTextView = (TextView) findViewById(R.id.date_textView);
        TextView remarkTextView = (TextView) findViewById(R.id.remark_textView);

        // Direction 0 shows the "from" label; any other value shows the "to" label.
        int resString = order.getDirection() == 0 ? R.string.transfer_from_label : R.string.transfer_to_label;
        transferTypeTextView.setText(resString);

        transferTargetTextView.setText(order.getFromMemberName());

        //transfer amount
        String amountText = String.format("%,.2f", order.getAmount()) + order.getCurrency();
        // For amount 1234.5 and currency "HKD" the text is "1,234.50HKD", with grouping and
        // decimal signs following the default locale; below, order type 2 reads as one-time and
        // any other type as multi-time.
        amountTextView.setText(amountText);
        //transfer option
        typeTextView.setText(
                order.getType() == 2 ? R.string.transfer_option_onetime : R.string.transfer_option_multitime
        );
        remarkTextView.setText(order.getRemark());

        dateTextView.setText(Tools.formatDateTime(order.getDate(), order.getTime()));
    }


    /**
     * Fills the detail views, including status, from the HistoryItem built out of the info reply.
     */
    private void showQRCodeInfo(HistoryItem transferItem) {
        TextView transferTypeTextView = (TextView) findViewById(R.id.dir_textView);
        TextView transferTargetTextView = (TextView) findViewById(R.id.target_textView);

        TextView statusTextView = (TextView) findViewById(R.id.status_textView);
        TextView typeTextView = (TextView) findViewById(R.id.type_textView);
        TextView amountTextView = (TextView) findViewById(R.id.amount_textView);
        TextView dateTextView = (TextView) findViewById(R.id.date_textView);
        TextView remarkTextView = (TextView) findViewById(R.id.remark_textView);

        //transfer direction
        int resString;
        // Type "S" shows the "from" label and any other type the "to" label, matching
        // handleQRCodeInfoResponse, which maps "S" to direction 0.
        if (transferItem.getType().equals("S")) {
            resString = R.string.transfer_from_label;
        } else {
            resString = R.string.transfer_to_label;
        }
        transferTypeTextView.setText(resString);

        //transfer from member name
        transferTargetTextView.setText(transferItem.getFromMemberName());

        //transfer status
        statusTextView.setText(transferItem.getStatusStringRes());

        //transfer amount
        String amountText = String.format("%,.2f", transferItem.getAmount()) + transferItem.getCurrencyCode();
        // Amount formatting matches showTransferInfo, but the currency comes from getCurrencyCode.
        amountTextView.setText(amountText);
        int remarkString;
        if (transferItem.getQrCodeOption() == 1) {
            remarkString = R.string.transfer_option_multitime;
        } else {
            remarkString = R.string.transfer_option_onetime;
        }
        // transfer type
        typeTextView.setText(qrCodeInfo.getType().equals("S") ? getString(R.string.send_money_btn) : getString(R.string.request_money_btn));
        remarkTextView.setText(transferItem.getRemark());
        dateTextView.setText(Tools.formatDateTime(transferItem.getDate(), transferItem.getTime()));
    }

    /**
     * The up arrow behaves like the back button before the superclass handles navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_detail);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On return_status 1 it parses data into two models: a HistoryItem for display and an
     * OrderInfo plus confirmUrl for confirmTransfer.
     */
    void handleQRCodeInfoResponse(JSONObject response) {
        try {
            Log.d("QRCode", "get qrcode info response " + response.toString(4));
            if (response.getInt("return_status") == 1) {
                JSONObject data = response.getJSONObject("data");

                String transferKey = data.getString("sr_key");
                String status = data.getString("status");
                String type = data.getString("type");
                String memberNo = data.getString("from_memberno");
                String fromMemberName = data.getString("from_member_name");
                String remark = data.getString("remark");
                String currency = data.getString("currency_code");
                double amount = data.getDouble("amount");
                // "S" becomes direction 0, which confirmTransfer sends with send-money params;
                // anything else becomes 1 and uses request-money params.
                int dir = type.equals("S") ? 0 : 1;
                String option = data.getString("option");
                // Option "onetime" maps to order type 2 and anything else to 3, so setExtra below
                // receives 1 or 2.
                int orderType = option.equals("onetime") ? 2 : 3;
                String date = data.getString("date");
                String time = data.getString("time");

                //build a short history item
                qrCodeInfo = new HistoryItem(type, transferKey, memberNo, "",
                        currency, amount, date, time, status, "", "");
                qrCodeInfo.setFromMemberName(fromMemberName);
                qrCodeInfo.setExtra(true, orderType - 1, key);
                qrCodeInfo.setRemark(remark);
                showQRCodeInfo(qrCodeInfo);

                //build a transferConfirmRecord for later
                transferRecord = new OrderInfo(dir, orderType, memberNo, currency, amount, remark);
                transferRecord.setFromMemberName(fromMemberName);
                transferRecord.setSrKey(transferKey);
                transferRecord.setDate(data.getString("date"));
                transferRecord.setTime(data.getString("time"));
                transferRecord.setKey(key);
                confirmUrl = data.getString("confirm_link");
            } else if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                BigPayApplication.getInstance().handleSessionExpired();
            } else {
                showErrorDialog(response.getString("return_message"), new FinishOnCancelListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a GET built from the intent url and the member number; the reply reaches
     * handleQRCodeInfoResponse through QRCodeInfoResponseListener, and failures go to
     * QRCodeErrorListener.
     */
    private void requestQRCodeInfo(String key) {
        ApiUrlBuilder.buildKeyInfoUrl(type, key, BigPayApplication.getInstance().getMemberNo());
        String getQRCodeInfoUrl = ApiUrlBuilder.buildKeyInfoLinkUrl(url, BigPayApplication.getInstance().getMemberNo());

        Response.Listener<JSONObject> responseListener = new QRCodeInfoResponseListener(this);
        Response.ErrorListener errorListener = new QRCodeErrorListener(this);
        JsonObjectRequest request = new JsonObjectRequest(getQRCodeInfoUrl, responseListener, errorListener);
        // The loading dialog is opened before queuing so it already exists when either listener
        // dismisses it.
        showLoadingDialog();
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Dismisses the loading dialog first, then branches on return_status.
     */
    void handleConfirmResponse(JSONObject response) {
        progressDialog.dismiss();
        try {
            Log.d("QRCodeDetail", "confirm transfer qrcode response " + response.toString(4));
            // Status 1 shows success, and cancelling that dialog finishes the activity with
            // RESULT_OK.
            if (response.getInt("return_status") == 1) {
                showDialog(getString(R.string.success), getString(R.string.confirm_qrcode_success), new ConfirmSuccessCancelListener(this));
            } else if (response.getInt("return_status") == 0) {
                JSONObject errorData = response.getJSONObject("data");
                int errorCode = errorData.getInt("error_code");
                showErrorDialog(getString(ErrorMessageMapper.getErrorResId(errorCode)), new EmptyCancelListener(this));
            } else if (response.getInt("return_status") == 9) {
                showErrorDialog(getString(R.string.error_access_pw), null);
            } else if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires transferRecord and confirmUrl from a successful info reply. The code is MD5-hashed
     * before sending; direction 0 builds send-money params, 1 builds request-money params, and any
     * other value posts an empty map.
     */
    final void confirmTransfer(String password) {
        String confirmPassword = Md5Helper.md5(password);
        Log.d("QRCode", "confirm url " + confirmUrl + " " + transferRecord.getDirection() + " sr_key " + transferRecord.getSrKey());
        String url = confirmUrl;
        HashMap<String, String> params = new HashMap<>();
        if (transferRecord.getDirection() == 0) {
            params = ApiUrlBuilder.buildSendMoneyQrCodeParams(BigPayApplication.getInstance().getMemberNo(),
                    transferRecord.getSrKey(),
                    confirmPassword);
        }
        if (transferRecord.getDirection() == 1) {
            params = ApiUrlBuilder.buildRequestMoneyQrCodeParams(BigPayApplication.getInstance().getMemberNo(),
                    transferRecord.getSrKey(),
                    confirmPassword);
        }
        ParamJsonRequest confirmRequest = new ParamJsonRequest(Request.Method.POST, url, params, new ConfirmResponseListener(this), new ConfirmErrorListener(this));
        showLoadingDialog();
        // setRetryPolicy replaces Volley's default retry policy for this POST with NoRetryPolicy.
        confirmRequest.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(confirmRequest);
    }

    /**
     * Wires the toolbar and buttons, reads the type, url and key extras, then either shows the
     * sample order or starts the info request.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_qrcode_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageButton shareButton = (ImageButton) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new ShareClickListener(this));
        Button confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        url = intent.getStringExtra("url");
        key = intent.getStringExtra("key");
        qrCodeImageView = (ImageView) findViewById(R.id.qrcode_imageView);
        // "test_key" shows a fixed HKD 1.00 sample order without any network call.
        if (key.equals("test_key")) {
            OrderInfo testOrder = new OrderInfo(0, 2, "BigPay test", "HKD", 1.0, "");
            showTransferInfo(testOrder);
        } else {
            requestQRCodeInfo(key);
        }
    }

    /**
     * Does nothing until qrCodeInfo is set. Status "F" or "C" gives an expired message, a code
     * created by the current member gives an error, and otherwise the security-code dialog opens.
     */
    final void onConfirmClick() {
        if (qrCodeInfo != null) {
            if (qrCodeInfo.getStatus().equals("F") || qrCodeInfo.getStatus().equals("C")) {
                Tools.createTitledDialog(this, getString(R.string.fail), "QRCode expired", true).show();
            } else if (qrCodeInfo.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo())) {
                Tools.createTitledDialog(this, getString(R.string.error), getString(R.string.qrcode_error_isyou), true).show();
            } else {
                showSecurityCodeDialog();
            }
        }
    }

    /**
     * Indeterminate progress dialog that cannot be cancelled, so it closes only when code
     * dismisses progressDialog.
     */
    private void showLoadingDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .cancelable(false)
                .backgroundColorRes(R.color.windowBackground)
                .show();
    }

    /**
     * Saves the image view's drawing cache through Tools.saveBitmapToDownloads and offers the
     * saved path as a JPEG in a share chooser; a null or empty path is only logged.
     */
    final void shareQRCode() {
        qrCodeImageView.buildDrawingCache();
        String imageName = "bigpay_qrcode_";
        sharePath = Tools.saveBitmapToDownloads(qrCodeImageView.getDrawingCache(), imageName);
        if (sharePath != null && !sharePath.isEmpty()) {
            Uri shareUri = Uri.parse(sharePath);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            sendIntent.setType("image/jpeg");
            startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_qrcode_chooser)), 6021);
        } else {
            Log.d("QRCodeDetail", "share qrcode image fail");
        }
    }

    /**
     * Builds a masked single-line field for the dialog; PasswordDialogCallback overrides only
     * onPositive, so the cancel button triggers no callback action.
     */
    private void showSecurityCodeDialog() {
        final EditText passwordInput = new EditText(this);
        passwordInput.setSingleLine();
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        new MaterialDialog.Builder(this)
                .title(getString(R.string.security_code_dialog_title))
                .customView(passwordInput, false)
                .positiveText(R.string.confirm)
                .callback(new PasswordDialogCallback(this, passwordInput))
                .negativeText(R.string.cancel).show();
        passwordInput.setFocusable(true);


    }

    /**
     * Last code entered in the security dialog, written by PasswordDialogCallback just before
     * confirmTransfer is called.
     */
    String password;

}
