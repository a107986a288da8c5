/*
 * Loads and saves the member's two notification flags, receive and confirm. onCreate sets up the
 * switches and the save button, then fetches the current settings behind a loading dialog.
 * saveSettings sends both switch states as "Y" or "N" in a second GET URL, again behind a loading
 * dialog. The shown success and error listeners close that dialog through the package-visible
 * loadingDialog field.
 */
package com.app.bombom.bigpay.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Tools;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

public class NotificationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    SwitchCompat receiveSwitch;
    SwitchCompat confirmSwitch;
    /**
     * Each call to showLoadingDialog replaces this reference, so listeners that use it reach only
     * the most recently shown dialog.
     */
    MaterialDialog loadingDialog;
    boolean pending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initViews();
        // The settings request is queued only after initViews, so the switches and their listeners
        // already exist when the response arrives.
        loadSettings();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        receiveSwitch = (SwitchCompat) findViewById(R.id.receive_switch);
        receiveSwitch.setOnCheckedChangeListener(new ReceivedNoticeCheckedListener(this));
        confirmSwitch = (SwitchCompat) findViewById(R.id.confirm_switch);
        confirmSwitch.setOnCheckedChangeListener(new ConfirmNoticeCheckedListener(this));
        Button button = (Button)findViewById(R.id.confirm_button);
        button.setOnClickListener(new NotificationSaveClickListener(this));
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
        super.onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void showLoadingDialog() {
        // build is called before show so the field holds the dialog before it appears and before
        // any response can arrive.
        this.loadingDialog = Tools.createMessageDialog(this, this.getString(R.string.loading), false).build();
        this.loadingDialog.show();
    }

    final void saveSettings(){
        // submitSettings shows the loading dialog itself
        submitSettings();
    }

    private void loadSettings() {

        String url = ApiUrlBuilder.buildNotificationType1Url(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, new NotificationSettingResponseListener(this), new NotificationSettingErrorListener(this));
        showLoadingDialog();
        BigPayApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void submitSettings(){
        // Example: receive on and confirm off send "Y" and "N" in that order.
        String url = ApiUrlBuilder.buildNotificationType2Url(BigPayApplication.getInstance().getMemberNo(), receiveSwitch.isChecked()?"Y":"N", confirmSwitch.isChecked()?"Y":"N");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, new NotificationSuccessListener(this), new NotificationErrorListener(this));
        showLoadingDialog();
        BigPayApplication.getInstance().addToRequestQueue(jsObjRequest);
    }
}
