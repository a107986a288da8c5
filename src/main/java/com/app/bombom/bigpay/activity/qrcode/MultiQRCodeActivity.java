/*
 * Shows one multi-use QR code entry passed in the "history" intent extra: its date, amount and
 * status, a QR image made from its link, and a list of payers fetched from the server. onCreate
 * reads the entry, initViews builds the list and binds the fields, and fetchDetail requests the
 * detail; showDetail turns such a response into a coloured status and appended payer rows. While
 * the entry's status is "A" a cancel button is shown, and cancelQrCode posts an MD5 digest of the
 * typed security code. shareQrCode saves the QR image to a file that is deleted when the share
 * chooser returns.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.MultitimeAdapter;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.model2.TransferParties;
import com.app.bombom.bigpay.network.NoRetryPolicy;
import com.app.bombom.bigpay.network.ParamJsonRequest;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiQRCodeActivity extends AppCompatActivity {

    /**
     * Read from the intent in onCreate and used by initViews, bindDetails and both requests, so it
     * must be set before initViews runs.
     */
    private HistoryItem historyItem;

    private Toolbar toolbar;

    ImageView qrCodeImageView;
    /**
     * Set by shareQrCode and saved across recreation so onActivityResult can still delete the
     * file.
     */
    private String qrCodeImagePath;
    private RecyclerView recyclerView;
    private MultitimeAdapter memberAdapter;
    /**
     * The same list instance the adapter displays; showDetail appends to it and then notifies the
     * adapter.
     */
    private ArrayList members;
    /**
     * Starts with the raw status code from the entry; showDetail replaces it with localized text
     * and a colour.
     */
    private TextView statusTextView;


    /**
     * Builds one TransferParties per element in array order, and an empty array gives an empty
     * list. Every element needs all five string keys; a missing one throws JSONException, so none
     * of the parsed members are added.
     */
    private ArrayList parseMembers(JSONArray array) throws JSONException {
        ArrayList members = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String name = object.getString("nickname");
            String date = object.getString("idate");
            String time = object.getString("itime");
            String transactionId = object.getString("transaction_id");
            String refId = object.getString("reference_id");
            TransferParties party = new TransferParties(name, transactionId, refId, date, time);
            members.add(party);
        }
        return members;
    }


    /**
     * Only a return_status of 1 updates the screen. Colour and text are chosen separately: "F"
     * gives the negative colour and any other value the positive one, while "A" reads active and
     * anything else end. So "F" shows end in the negative colour, and "A" shows active in the
     * positive one.
     */
    void showDetail(JSONObject response) {
        try {
            Log.d("MultiQRCode", "get multi qrcode detail response " + response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1) {
                String key = "data";
                JSONObject data = response.getJSONObject(key);
                String state = data.getString("status");

                int colorResId = R.color.money_positive;
                if (state.equals("F")) {
                    colorResId = R.color.money_negative;
                }
                statusTextView.setText(state.equals("A") ? getString(R.string.active) : getString(R.string.end));
                statusTextView.setTextColor(getResources().getColor(colorResId));
                // members is optional, and its rows are appended to the existing list rather than
                // replacing it.
                if (data.has("members")) {
                    key = "members";
                    JSONArray memberArray = data.getJSONArray(key);
                    List payers = parseMembers(memberArray);
                    members.addAll(payers);
                    memberAdapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty password sends nothing; otherwise only its MD5 digest is posted.
     */
    void cancelQrCode(String password) {
        if (password != null && !password.isEmpty()) {
            String md5 = Md5Helper.md5(password);
            submitCancel(md5);
        }
    }

    /**
     * Posts the member number, the entry's SrKey and the digest to the base URL, with replies
     * going to the multi-cancel listeners.
     */
    private void submitCancel(String md5) {
        String url = ApiUrlBuilder.getBaseUrl();
        HashMap params = ApiUrlBuilder.buildCancelMoneyParams(BigPayApplication.getInstance().getMemberNo(),
                historyItem.getSrKey(), md5);
        ParamJsonRequest request = new ParamJsonRequest(Request.Method.POST, url, params,
                new MultiCancelResponseListener(this), new MultiCancelErrorListener(this));
        request.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The list and adapter exist before fetchDetail is called from onCreate, so a detail response
     * always has a list to fill. The cancel button is hidden unless the entry's status is exactly
     * "A".
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_multi_qrcode);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        members = new ArrayList();
        memberAdapter = new MultitimeAdapter(this, members);
        recyclerView.setAdapter(memberAdapter);

        qrCodeImageView = (ImageView) findViewById(R.id.qrcode_imageView);
        qrCodeImageView.setOnClickListener(new MultiShareClickListener(this));

        bindDetails();

        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        if (!historyItem.getStatus().equals("A")) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new MultiActionClickListener(this));
        }
    }

    /**
     * The amount gets grouping, two decimals and the currency code appended; for example, 1234.5
     * and "USD" give "1,234.50USD" in an English locale. The QR bitmap is made by a task from the
     * entry's link and delivered to MultiBitmapCallback.
     */
    private void bindDetails() {
        TextView dateTextView = (TextView) findViewById(R.id.date_textView);
        TextView amountTextView = (TextView) findViewById(R.id.amount_textView);
        statusTextView = (TextView) findViewById(R.id.status_textView);
        dateTextView.setText(Tools.formatDashDate(historyItem.getDate()));
        amountTextView.setText(String.format("%,.2f", historyItem.getAmount()) + historyItem.getCurrencyCode());
        statusTextView.setText(historyItem.getStatus());
        Tools.createQrCodeTask(historyItem.getLink(), new MultiBitmapCallback(this)).execute();
    }

    /**
     * The security code field is single-line and masked, and the EditText is passed to the dialog
     * callback so it can read the entry on confirm.
     */
    final void showSecurityCodeDialog() {
        EditText editText = new EditText(this);
        editText.setSingleLine();
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new MaterialDialog.Builder(this).title(getString(R.string.security_code_dialog_title))
                .customView(editText, false)
                .positiveText(R.string.confirm)
                .callback(new MultiPasswordDialogCallback(this, editText))
                .show();
        editText.setFocusable(true);
    }

    /**
     * Uses the image view's drawing cache as the bitmap. A null or empty saved path only logs;
     * otherwise the file is offered as a JPEG through a chooser with request code 6041, which
     * onActivityResult matches.
     */
    final void shareQrCode() {
        qrCodeImageView.buildDrawingCache();
        qrCodeImagePath = Tools.saveBitmapToDownloads(qrCodeImageView.getDrawingCache(), "bigpay_qrcode_");

        if (qrCodeImagePath == null || qrCodeImagePath.isEmpty()) {
            Log.d("QRCodeDetail", "share qrcode image fail");
        } else {
            Uri uri = Uri.fromFile(new File(qrCodeImagePath));
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/jpeg");
            startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_qrcode_chooser)),
                    6041);
        }
    }

    private void fetchDetail() {
        String url = ApiUrlBuilder.buildMultiQrCodeDetailUrl(historyItem.getSrKey(), BigPayApplication.getInstance().getMemberNo());
        Log.d("MultiQRCode", "url " + url);
        JsonObjectRequest detailRequest = new JsonObjectRequest(url, new MultiDetailResponseListener(this), new MultiDetailErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(detailRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The saved file is deleted whatever the result code once the chooser returns.
        if (requestCode == 6041) {
            File file = new File(qrCodeImagePath);
            boolean delete = file.delete();
            Log.d("MultiQRCode", "delete saved qrcode image " + delete);

            if (resultCode == RESULT_OK) {
                Log.d("MultiQRCode", "share qrcode success");
            } else {
                Log.d("MultiQRCode", "share qrcode fail " + resultCode);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("qrcode_image_path", qrCodeImagePath);
    }

    /**
     * historyItem and the restored path must be in place before initViews reads them, and the
     * detail fetch comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_qrcode);

        historyItem = (HistoryItem) getIntent().getSerializableExtra("history");
        if (savedInstanceState != null) {
            qrCodeImagePath = savedInstanceState.getString("qrcode_image_path");
        }

        initViews();

        fetchDetail();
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
