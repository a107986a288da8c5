/*
 * Shows a web page in a WebView, with the toolbar title and URL chosen by the "TYPE" string extra.
 * "help", "terms" and "agreement" load the same terms page; "policy" loads a different page; any
 * other value keeps the default URL and sets no title.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.bombom.bigpay.R;

public class HelpCenterActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Marks the result as canceled, then navigates back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_CANCELED);
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Default, loaded only when TYPE matches none of the four values below.
        String urlString = "http://www.google.com/";

        Intent intent = getIntent();

        // The launching Intent must carry a "TYPE" string extra. getStringExtra returns null when
        // it is absent, and calling equals on null throws.
        if(intent.getStringExtra("TYPE").equals("help")){
            toolbar.setTitle(R.string.setting_help);
            urlString = "http://member.lumo.example/API/lumo_terms.php";
        } else if(intent.getStringExtra("TYPE").equals("terms")){
            toolbar.setTitle(R.string.setting_term);
            urlString = "http://member.lumo.example/API/lumo_terms.php";
        } else if (intent.getStringExtra("TYPE").equals("agreement")) {
            toolbar.setTitle(R.string.user_agreement_button);
            urlString = "http://member.lumo.example/API/lumo_terms.php";
        } else if(intent.getStringExtra("TYPE").equals("policy")){
            urlString = "http://member.lumo.example/API/lumo_terms_of_use.php";
            toolbar.setTitle(R.string.privacy_policy_button);
        }

        // Set after the title so the action bar takes the chosen title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final WebView webView = (WebView) findViewById(R.id.web_view);
        final WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(urlString);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
