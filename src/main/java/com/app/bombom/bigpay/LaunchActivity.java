/*
 * Applies the saved language, shows two launch pages and checks the network before asking the
 * server for the newest app version. A reply with return_status 1 and a higher version_code shows
 * an update dialog that cannot be cancelled and leads to the link; any other reply, or one that
 * cannot be parsed, opens the login screen and finishes. A failed request shows a dialog whose
 * button retries the check and whose cancel ends the screen.
 */
package com.app.bombom.bigpay;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.activity.LoginActivity;
import com.app.bombom.bigpay.adapter.TabPagerAdapter;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch screen: applies the saved language, shows the launch pages, checks the network and
 * the app version with the server, then leads on to the login screen.
 */
public class LaunchActivity extends AppCompatActivity {

    /** Set when the user cancels the server error dialog instead of trying again. */
    boolean dialogCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language stays null until a login stores it, so a first launch keeps the system
        // locale.
        String language = BigPayApplication.getInstance().getLanguage();
        if (language != null) {
            Tools.setAppLanguage(Tools.toLocaleCode(language), getApplicationContext());
        }

        setContentView(R.layout.activity_launch);
        ViewPager pager = (ViewPager) findViewById(R.id.launch_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                new int[]{R.drawable.launch_page_1, R.drawable.launch_page_2}));

        // Without a network no request is sent; the dialog cannot be dismissed by back, only by
        // its button.
        if (Tools.isNetworkAvailable(this)) {
            checkAppVersion();
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.error)
                    .content(R.string.net_connect_error)
                    .positiveText(R.string.ok)
                    .cancelable(false)
                    .callback(new FinishDialogCallback(this))
                    .show();
        }
    }

    private void checkAppVersion() {
        // Each call queues a fresh GET, so a retry after an error simply repeats the whole check.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ApiUrlBuilder.buildAppVersionUrl(),
                new VersionResponseListener(), new VersionErrorListener());
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /** A newer version than this one asks to update through its link; else the login screen opens. */
    void handleVersionResponse(JSONObject response) throws JSONException {
        // Example: server version_code 12 against installed 11 shows the update dialog; 11 against
        // 11, or any status other than 1, falls through to login.
        if (response.getInt("return_status") == 1) {
            JSONObject data = response.getJSONObject("data");
            // A missing data object or version_code throws JSONException, which the response
            // listener turns into opening the login screen.
            if (data.getInt("version_code") > Tools.getVersionCode(this)) {
                new MaterialDialog.Builder(this)
                        .title(R.string.launch_new_version)
                        .positiveText(R.string.launch_update)
                        .cancelable(false)
                        .callback(new ActionDialogCallback(this, data.getString("link")))
                        .show();
                // Returning here keeps the login screen from opening behind the update dialog.
                return;
            }
        }
        openLogin();
    }

    /** Opens the update link. */
    void openUpdateLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Finishing means back from the browser does not return to this screen.
        finish();
    }

    void onDialogButtonClicked() {
        // Starts the version check again, so a repeated error brings back the same dialog.
        checkAppVersion();
    }

    void onDialogCancelled() {
        finish();
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // The launch screen leaves the back stack, so back from login exits rather than replaying
        // the launch pages.
        finish();
    }

    private class VersionResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                handleVersionResponse(response);
            } catch (JSONException e) {
                e.printStackTrace();
                openLogin();
            }
        }
    }

    private class VersionErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Built on the outer activity, because the error listener is an inner class with no
            // context of its own.
            new AlertDialog.Builder(LaunchActivity.this)
                    .setMessage(R.string.connect_server_error)
                    .setPositiveButton(R.string.confirm, new LaunchClickListener(LaunchActivity.this))
                    .setOnCancelListener(new LaunchCancelListener(LaunchActivity.this))
                    .show();
        }
    }
}
