/*
 * Tops up the wallet. Once a security code is confirmed, the typed amount is parsed, the code is
 * MD5-hashed, and both are POSTed to the add-value API; a successful reply becomes a form post
 * loaded into the embedded WebView. The static entry points let this package's listener classes
 * reach the private handlers, so control runs from confirmSecurityCode through submitSecurityCode
 * to sendAddValueRequest, then from deliverAddValueResponse through handleAddValueResponse and
 * buildPostData to postPaymentForm. The amount field is shared state, and readAmount must fill it
 * before sendAddValueRequest reads it.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.NoRetryPolicy;
import com.app.bombom.bigpay.network.ParamJsonRequest;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddValueActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView paymentWebView;
    /**
     * Set by readAmount from the amount box and read by sendAddValueRequest; it stays 0 until a
     * parse succeeds.
     */
    double amount;
    /**
     * Root of the add-value form; initViews finds the confirm button inside it and readAmount
     * finds the amount box inside it.
     */
    View contentView;

    // Entry points for the listener classes of this package
    static void confirmSecurityCode(AddValueActivity activity, String securityCode) {
        activity.submitSecurityCode(securityCode);
    }

    static void deliverAddValueResponse(AddValueActivity activity, JSONObject response) {
        activity.handleAddValueResponse(response);
    }

    /**
     * JavaScript is switched on and LoadUrlWebViewClient is installed before postUrl, so the page
     * the server returns loads under those settings.
     */
    private void postPaymentForm(String postUrl, String postData) {
        WebSettings webSettings = paymentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        paymentWebView.setWebViewClient(new LoadUrlWebViewClient(this));
        paymentWebView.postUrl(postUrl, EncodingUtils.getBytes(postData, "BASE64"));
    }

    private void handleAddValueResponse(JSONObject response) {
        try {
            Log.d("AddValue", "add value response " + response.toString(4));
            // Any other return_status is dropped without a message, and malformed JSON is only
            // printed.
            if (response.getInt("return_status") == 1) {
                JSONObject data = response.getJSONObject("data");
                String postUrl = data.getString("post_url");
                // Every key of data becomes a form field, post_url included.
                String postData = buildPostData(data);
                postPaymentForm(postUrl, postData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String buildPostData(JSONObject postDataObject) throws JSONException {
        Iterator<String> iter = postDataObject.keys();
        // Seeding with a fixed pair lets every real field be appended with a leading "&". For data
        // {"post_url":"u","a":"b c"} the result is "dummy=dummy&post_url=u&a=b%20c", in the
        // JSONObject's key order, because Uri.encode escapes the space.
        String postData = "dummy=dummy";
        while (iter.hasNext()) {
            String key = iter.next();
            String value = postDataObject.getString(key);
            postData += "&" + Uri.encode(key) + "=" + Uri.encode(value);
        }
        Log.d("AddValue", "addvalue payment post data " + postData);
        return postData;
    }

    private void submitSecurityCode(String securityCode) {
        try {
            // An empty or non-numeric box makes Double.valueOf throw, which ends the flow with a
            // toast before any request is built.
            readAmount();
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.error_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        String md5Password = Md5Helper.md5(securityCode);
        sendAddValueRequest(md5Password);
    }

    private void sendAddValueRequest(String md5Password) {
        String url = ApiUrlBuilder.buildAddValuesUrl();
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        HashMap params = ApiUrlBuilder.buildAddValuesParams(memberNo, md5Password, "USP", amount);
        ParamJsonRequest getBankRequest = new ParamJsonRequest(Request.Method.POST, url, params,
                new AddValueResponseListener(this), new AddValueErrorListener(this));
        // The POST carries a NoRetryPolicy built with 2500 in place of the queue's default policy.
        getBankRequest.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(getBankRequest);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        contentView =  findViewById(R.id.add_value_view);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new AddValueClickListener(this));
        paymentWebView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * The password transformation masks the code as it is typed, and the EditText is passed to
     * SecurityCodeCallback so the entry can be read once the dialog is answered.
     */
    final void showSecurityCodeDialog() {
        EditText securityCodeEditText = new EditText(this);
        securityCodeEditText.setSingleLine();
        securityCodeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new MaterialDialog.Builder(this)
                .title(getString(R.string.security_code_dialog_title))
                .customView(securityCodeEditText, false)
                .positiveText(R.string.confirm)
                .callback(new SecurityCodeCallback(this, securityCodeEditText))
                .negativeText(R.string.cancel).show();
        securityCodeEditText.setFocusable(true);
    }

    private void readAmount() {
        EditText amountEditText = (EditText) contentView.findViewById(R.id.amount_editText);
        // "12.5" parses to 12.5, while "" throws NumberFormatException, which submitSecurityCode
        // catches.
        amount = Double.valueOf(amountEditText.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_value);
        initViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; any other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
