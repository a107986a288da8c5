/*
 * Login screen with two forms, a bank login and a bombom login, toggled by setLoginType and
 * prefilled from the saved login type and name. Each attempt reads the form, optionally saves the
 * account, shows a non-cancelable progress dialog, hashes the password with Md5Helper and posts
 * parameters to the base URL. Results go to listener objects built with this activity; the
 * non-private handle methods process login, password-reset and push-alias results. A successful
 * login stores the member number and token, then opens MainTabActivity directly or after
 * registering a push alias for that member.
 */
package com.app.bombom.bigpay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.ParamJsonRequest;
import com.app.bombom.bigpay.network.ParamStringRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    ImageView userImageView;
    View bankLoginView;
    View bombomLoginView;
    MaterialDialog loggingInDialog;
    View userIconView;

    /**
     * Set true in initViews when a saved login type exists. The attempt methods then take the name
     * from the read-only TextView instead of the EditText.
     */
    boolean hasSavedAccount = false;
    /**
     * 0 until setLoginType runs or a login with "save" checked sets it.
     */
    private int loginType = 0;
    /**
     * Checkbox state captured at the last login attempt.
     */
    private boolean saveLogin = false;

    /**
     * Asks for confirmation before switching account; the callback object receives this activity.
     */
    final void showSwitchAccountDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.switch_account)
                .content(R.string.switch_account_msg)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .callback(new LoginLogoutDialogCallback(this, this))
                .show();
    }


    /**
     * Does nothing for an empty URL. The invalidate call and the NO_CACHE and NO_STORE policies
     * force a fresh download each time, so a new picture stored under the same URL is shown.
     */
    void loadProfileImage(String url) {
        if(!url.isEmpty()) {
            Picasso.with(this).invalidate(url);
            Picasso.with(this).load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.default_profile)
                    .noFade()
                    .into(userImageView);
        }
    }

    /**
     * Uses the member number kept in the application from an earlier session.
     */
    private void loadUserInfo() {
        String url = ApiUrlBuilder.buildGetUserDataUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new LoginImageResponseListener(this), new LoginUserImageErrorListener());
        BigPayApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Replaces the password with its MD5 hash before building the parameters, so the plain text is
     * never sent.
     */
    private void loginBombom(String memberno, String password) {
        password = Md5Helper.getInstance().md5(password);

        HashMap params = ApiUrlBuilder.buildBombomLoginParams(memberno, password);
        Log.d("Login", "Tavi login");

        StringRequest request = new ParamStringRequest(ApiUrlBuilder.getBaseUrl(), params, new LoginResponseListener(this), new LoginVolleyErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Same as loginBombom but with the bank login parameters and a separate pair of listeners.
     */
    private void loginBigpay(String loginName, String password) {

        password = Md5Helper.getInstance().md5(password);

        HashMap params = ApiUrlBuilder.buildLoginParams(loginName, password);
        Log.d("Login", "lumo login");

        StringRequest request = new ParamStringRequest(ApiUrlBuilder.getBaseUrl(), params, new BankLoginResponseListener(this), new LoginErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * An empty name focuses the name field and an empty password focuses the password field;
     * neither sends a request. The account is saved only when the checkbox is ticked. The dialog
     * is shown before the request so the response handling can dismiss it.
     */
    final void attemptBankLogin() {
        EditText loginNameEditText = (EditText) bankLoginView.findViewById(R.id.login_name_editText);
        EditText passwordEditText = (EditText) bankLoginView.findViewById(R.id.login_pw_editText);

        String loginName = loginNameEditText.getText().toString();
        // With a saved non-bombom account the name EditText is hidden, so the name comes from the
        // TextView that shows the saved name.
        if (hasSavedAccount && BigPayApplication.getInstance().getSavedLoginType() != BigPayApplication.LOGIN_TYPE_BOMBOM) {
            loginName = ((TextView) bankLoginView.findViewById(R.id.login_name_textView)).getText().toString();
        }

        String password = passwordEditText.getText().toString();

        if (loginName.isEmpty()) {
            loginNameEditText.requestFocus();
        } else if (password.isEmpty()) {
            passwordEditText.requestFocus();
        } else {
            // log in with the primary account

            CheckBox checkBox = (CheckBox) bankLoginView.findViewById(R.id.save_login_checkBox);

            // remember the login account
            saveLogin = checkBox.isChecked();
            if (saveLogin) {
                loginType = BigPayApplication.LOGIN_TYPE_BIGPAY;
                BigPayApplication.getInstance().setSavedLoginType(loginType);
                BigPayApplication.getInstance().setSavedLoginName(loginName);
            }

            // clear the last used secondary account
            BigPayApplication.getInstance().setSecondaryAccount("");

            // start to login
            showLoggingInDialog();
            loginBigpay(loginName, password);

        }
    }

    /**
     * Empty name or password returns silently without moving focus. The secondary account is
     * stored on every valid attempt, ticked or not, while the saved login type changes only when
     * the checkbox is ticked.
     */
    final void attemptBombomLogin() {

        EditText loginNameEditText = (EditText) bombomLoginView.findViewById(R.id.login_name_editText);
        EditText passwordEditText = (EditText) bombomLoginView.findViewById(R.id.login_pw_editText);

        String loginName = loginNameEditText.getText().toString();
        // Mirrors the bank form: with a saved bombom account the name comes from its TextView.
        if (hasSavedAccount && BigPayApplication.getInstance().getSavedLoginType() == BigPayApplication.LOGIN_TYPE_BOMBOM) {
            loginName = ((TextView) bombomLoginView.findViewById(R.id.login_name_textView)).getText().toString();
        }

        String password = passwordEditText.getText().toString();

        if (loginName.isEmpty() || password.isEmpty()) {
            return;
        }

        // log in with the secondary account

        CheckBox checkBox = (CheckBox) bombomLoginView.findViewById(R.id.save_login_checkBox);

        // remember the login account
        saveLogin = checkBox.isChecked();
        if (saveLogin) {
            loginType = BigPayApplication.LOGIN_TYPE_BOMBOM;
            BigPayApplication.getInstance().setSavedLoginType(loginType);// set secondary as default
            BigPayApplication.getInstance().setSavedLoginName(loginName);
        }

        // remember the secondary account
        BigPayApplication.getInstance().setSecondaryAccount(loginName);

        showLoggingInDialog();
        loginBombom(loginName, password);
    }

    /**
     * A failed profile request shows only a toast; the rest of the screen is unaffected.
     */
    private class LoginUserImageErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The test label shows only when the environment is "demo" or "dev". With a saved login type,
     * the matching form shows the saved name as a clickable TextView and hides its edit field and
     * save checkbox. The bombom and bank name views get different click listeners.
     */
    private void initViews() {
        TextView testVersionView = (TextView) findViewById(R.id.test_version_textView);
        testVersionView.setVisibility(View.GONE);
        if (ApiUrlBuilder.getEnvironment().equals("demo") || ApiUrlBuilder.getEnvironment().equals("dev")) {
            testVersionView.setVisibility(View.VISIBLE);
        }

        userIconView = findViewById(R.id.user_icon_view);
        userImageView = (ImageView)findViewById(R.id.user_imageView);


        Button bigpayBtn = (Button) findViewById(R.id.bigpay_button);
        bankLoginView = findViewById(R.id.bigpay_login);

        Button bomBomBtn = (Button) findViewById(R.id.bombom_button);
        bombomLoginView = findViewById(R.id.bombom_login);

        // Add actions for the views
        bigpayBtn.setOnClickListener(new LoginButtonClickListener(this));

        bomBomBtn.setOnClickListener(new LoginPrimaryClickListener(this));

        // Forced visible here before the saved-account branch may hide it again.
        EditText loginNameEditText = (EditText) bankLoginView.findViewById(R.id.login_name_editText);
        loginNameEditText.setVisibility(View.VISIBLE);

        Log.d("Login", "saved email " + BigPayApplication.getInstance().getSavedLoginType());

        // prefill the login name form if has saved account
        if (BigPayApplication.getInstance().getSavedLoginType() != 0) {
            hasSavedAccount = true;

            // Shows the form that matches the saved type before that form is filled.
            setLoginType(BigPayApplication.getInstance().getSavedLoginType());

            if (BigPayApplication.getInstance().getSavedLoginType() == BigPayApplication.LOGIN_TYPE_BOMBOM) { // secondary account login

                bombomLoginView.findViewById(R.id.login_name_editText).setVisibility(View.GONE);

                TextView loginNameTextView = (TextView) bombomLoginView.findViewById(R.id.login_name_textView);
                loginNameTextView.setVisibility(View.VISIBLE);

                loginNameTextView.setText(BigPayApplication.getInstance().getSavedLoginName());
                loginNameTextView.setOnClickListener(new LoginLogoutClickListener(this));

                // hide saved login option
                View checkBox = bombomLoginView.findViewById(R.id.save_login_checkBox);
                checkBox.setVisibility(View.GONE);

            } else {
                // show the saved login name instead of the edit field
                bankLoginView.findViewById(R.id.login_name_editText).setVisibility(View.GONE);

                TextView loginNameTextView = (TextView) bankLoginView.findViewById(R.id.login_name_textView);
                loginNameTextView.setVisibility(View.VISIBLE);

                loginNameTextView.setText(BigPayApplication.getInstance().getSavedLoginName());
                loginNameTextView.setOnClickListener(new LoginTertiaryClickListener(this));

                // hide saved login option
                View checkBox = bankLoginView.findViewById(R.id.save_login_checkBox);
                checkBox.setVisibility(View.GONE);
            }

        }


        Button bankBtn = (Button) bankLoginView.findViewById(R.id.bigpay_login_button);
        bankBtn.setOnClickListener(new BankLoginClickListener(this));

        Button loginBtn = (Button) bombomLoginView.findViewById(R.id.bom_login_button);
        loginBtn.setOnClickListener(new BombomLoginClickListener(this));

        View signUpTextView = findViewById(R.id.signup_textView);
        signUpTextView.setOnClickListener(new LoginRefreshClickListener(this));

        View forgetTextView = findViewById(R.id.forget_password);
        forgetTextView.setOnClickListener(new ForgetPasswordClickListener(this));
    }

    /**
     * Titled error dialog with no buttons.
     */
    final void showErrorDialog(String content) {
        new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(content)
                .show();
    }

    private void showMessageDialog(String title, String content) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .show();
    }

    /**
     * Only LOGIN_TYPE_BOMBOM shows the bombom form. Any other value, including 0, shows the bank
     * form.
     */
    void setLoginType(int type) {
        if (type == BigPayApplication.LOGIN_TYPE_BOMBOM) {
            bombomLoginView.setVisibility(View.VISIBLE);
            bankLoginView.setVisibility(View.GONE);
        } else {
            bombomLoginView.setVisibility(View.GONE);
            bankLoginView.setVisibility(View.VISIBLE);
        }
        loginType = type;
    }

    /**
     * Not cancelable, so it stays until code dismisses it. handleLoginResponse and finishLogin do
     * that on their paths.
     */
    private void showLoggingInDialog() {
        loggingInDialog = new MaterialDialog.Builder(LoginActivity.this)
                .content(R.string.logging_in)
                .progress(true, 0)
                .cancelable(false)
                .backgroundColorRes(R.color.windowBackground)
                .show();
    }

    /**
     * Finishes the login screen so back navigation from the main tabs does not return here.
     */
    private void openMainTab() {
        Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * initViews must run first: the profile request ends in image loading that needs
     * userImageView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // init the views
        initViews();

        if(BigPayApplication.getInstance().getSavedLoginName()!=null){
            loadUserInfo();
        }

    }


    /**
     * The alias counts as set only when the set flag is on and the stored alias equals this member
     * number. For example, stored alias "A" with memberNo "B" leads to registering again. On that
     * path the dialog stays open here, and handlePushAliasResult opens the main tab when the
     * result code is 0.
     */
    private void finishLogin(String memberNo, String token) {
        BigPayApplication.getInstance().setMemberNo(memberNo);
        BigPayApplication.getInstance().setToken(token);

        boolean hasSetPushAlias = BigPayApplication.getInstance().isPushAliasSet();
        // check if the push alias has been set for the current member
        if (hasSetPushAlias && !BigPayApplication.getInstance().getPushAlias().equals(memberNo)) {
            hasSetPushAlias = false;
        }

        // open the activity directly if push alias has been set
        if (hasSetPushAlias && BigPayApplication.getInstance().isPushAliasSet()) {
            loggingInDialog.dismiss();

            Log.d("Login", "push alias is set " + BigPayApplication.getInstance().getPushAlias());

            openMainTab();
            Log.d("Login", "login success");

        } else {
            BigPayApplication.getInstance().registerPushAlias(new LoginTagAliasCallback(this));
            Log.d("Login", "set push alias and login success");
        }
    }

    /**
     * Status 1 stores language and merchant key, then calls finishLogin. Status 0 with error_code
     * "1001" shows the wrong user or password message. Status 5 shows a not-active alert. Every
     * other case shows the generic failure. A status 0 reply without a data object throws, so it
     * lands in the catch block and gets the generic failure.
     */
    final void handleLoginResponse(String response) {
        Log.d("Login", "login response received");

        JSONObject jObj;
        try {
            jObj = new JSONObject(response);

            int status = jObj.getInt("return_status");

            if (status == 1) {
                JSONObject data = jObj.getJSONObject("data");
                String memberNo = data.getString("memberno");
                String token = data.getString("token");
                BigPayApplication.getInstance().setLanguage(data.getString("language"));
                BigPayApplication.getInstance().setMerchantKey(data.getString("Mer_Key"));
                finishLogin(memberNo, token);

            } else if(status == 0 && jObj.getJSONObject("data").getString("error_code").equals("1001")){
                showMessageDialog(getString(R.string.fail), getString(R.string.error_user_or_pw));
                loggingInDialog.dismiss();

            } else {
                loggingInDialog.dismiss();
                if (status == 5) {
                    String memberNo = jObj.getJSONObject("data").getString("memberno");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.not_active_title);
                    builder.setMessage(R.string.not_active);
                    builder.setPositiveButton(R.string.ok, new LoginDialogListener(this));
                    builder.show();
                } else {
                    Log.d("Login", "login fail " + jObj.getString("return_message"));
                    showErrorDialog(getString(R.string.login_fail));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            loggingInDialog.dismiss();
            showErrorDialog(getString(R.string.login_fail));
        }
    }

    /**
     * Status 1 shows a success toast. Any other status, or an unparseable response, shows the same
     * failure dialog.
     */
    void handleForgetPasswordResponse(JSONObject response) {
        try {
            Log.d("Forget Password", "response " + response.toString(4));

            int status = response.getInt("return_status");
            if (status == 1) {
                Toast.makeText(this.getApplicationContext(), getString(R.string.success) + "\n" + getString(R.string.forget_password_success), Toast.LENGTH_SHORT).show();
            } else {
                showMessageDialog(getString(R.string.fail), getString(R.string.forget_password_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessageDialog(getString(R.string.fail), getString(R.string.forget_password_error));
        }
    }

    /**
     * Code 0 saves the alias and opens the main tab. Any other code shows the login failure dialog
     * and stays on this screen.
     */
    void handlePushAliasResult(int code, String alias, Set tags) {
        switch (code) {
            case 0:
                Log.d("Login", "set push alias success " + code + " : " + alias);
                BigPayApplication.getInstance().savePushAlias(alias);
                openMainTab();
                break;

            default:
                Log.d("Login", "set push alias fail " + code + " : " + alias);
                showErrorDialog(getString(R.string.login_fail));
        }
    }

    /**
     * Sends a POST with the reset parameters to the base URL.
     */
    final void sendPasswordReset(String email) {

        String url = ApiUrlBuilder.getBaseUrl();
        HashMap params = ApiUrlBuilder.buildResetPwParams(email);

        ParamJsonRequest request = new ParamJsonRequest(Request.Method.POST, url, params, new LoginJsonResponseListener(this), new ForgetPasswordErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Finishes this screen after starting registration, so back navigation does not return to
     * login.
     */
    final void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    /**
     * Consumes action_settings without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
