/*
 * Hosts the signed-in screen: a toolbar over a five-tab strip whose selection swaps one fragment
 * at a time into the container. Tab selection flows from onTabSelected through handleTabChange to
 * switchTab, which sets the toolbar title and logo and calls replaceFragment. Fragments reach back
 * through the MainTabCallbacks methods to switch tabs, start a transfer or hide the keyboard.
 * Transfers run in TransferActivity for a result, and a successful result reloads the transfer
 * fragment. Leaving by back takes two presses within three seconds.
 */
package com.app.bombom.bigpay.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.transfer.TransferActivity;
import com.app.bombom.bigpay.fragment.HistoryFragment;
import com.app.bombom.bigpay.fragment.MainTabCallbacks;
import com.app.bombom.bigpay.fragment.QrCodeHistoryFragment;
import com.app.bombom.bigpay.fragment.SettingFragment;
import com.app.bombom.bigpay.fragment.TransferFragment;
import com.app.bombom.bigpay.fragment.WalletFragment;
import com.app.bombom.bigpay.model.OrderInfo;

import java.util.Date;

public class MainTabActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, MainTabCallbacks {
    /**
     * Request code that onActivityResult matches to recognise the TransferActivity result.
     */
    public static int transferRequestCode = 301;
    /**
     * Boolean intent extra; when true, onCreate opens the first tab instead of staying on the
     * wallet tab.
     */
    public static String notificationExtraKey = "notification";

    private TabLayout tabLayout;
    private Toolbar toolbar;

    /**
     * Last fragment placed by replaceFragment; it is null only before the first switch, and
     * onTabReselected uses that as its guard.
     */
    private Fragment currentFragment = null;
    private View container;

    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * falls outside the three-second window.
     */
    private long lastBackPressTime;
    private int backPressCount = 0;

    private InputMethodManager inputMethodManager;

    /**
     * Inflates one custom tab view holding its icon and title; a language setting of "4" gets a
     * 9sp title, and any other value gets 12sp.
     */
    private View createTabView(int iconResId, int titleResId) {
        View tabView = getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(iconResId);

        TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_title);
        tabTitle.setText(titleResId);
        if ( BigPayApplication.getInstance().getLanguage().equals("4") ) {
            ((TextView) tabView.findViewById(R.id.tab_title)).setTextSize(9);
        }else{
            ((TextView) tabView.findViewById(R.id.tab_title)).setTextSize(12);
        }

        return tabView;
    }

    private void handleTabChange(final TabLayout.Tab tab) {
        Log.d("MainTab", "change tab " + tab.getPosition());
        switchTab(tab.getPosition());
    }

    /**
     * OrderInfo takes currency before amount, unlike this method's parameter order, so keep the
     * arguments matched when changing either side.
     */
    private void startTransfer(int direction, int type, final String target, final double amount, final String currency, final String remark) {
        Intent intent = new Intent(MainTabActivity.this, TransferActivity.class);
        intent.putExtra("transfer_action", new OrderInfo(direction, type, target, currency, amount, remark));
        startActivityForResult(intent, transferRequestCode);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitle(R.string.tab_activity);
        toolbar.setLogo(R.drawable.ic_activity_tab_normal);
        setSupportActionBar(toolbar);

        container = findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // The order in which tabs are added fixes the positions that switchTab relies on: 0
        // activity, 1 transfer, 2 QR code, 3 wallet, 4 setting.
        View activityTab = createTabView(R.drawable.ic_tab_activity, R.string.tab_activity);
        tabLayout.addTab(tabLayout.newTab().setCustomView(activityTab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.drawable.ic_tab_transfer, R.string.tab_transfer)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.drawable.ic_tab_qrcode, R.string.tab_qrcode)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.drawable.ic_tab_wallet, R.string.tab_wallet)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.drawable.ic_tab_setting, R.string.tab_setting)));

        tabLayout.setTabTextColors(Color.GRAY, getResources().getColor(R.color.colorPrimary));
        // The listener is set only after the tabs are added, so TabLayout's automatic selection of
        // the first added tab loads no fragment; selecting tab 3 below is what triggers the first
        // switchTab.
        tabLayout.setOnTabSelectedListener(this);

        // start on the wallet tab
        tabLayout.getTabAt(3).select();
    }

    @Override
    public void switchTab(int position) {
        // Positions outside 0 to 4 match no case and change nothing. Each case builds a new
        // fragment rather than reusing an earlier one, so a tab's fragment state is not kept
        // across switches.
        switch (position) {
            case 0:
                toolbar.setTitle(R.string.tab_activity);
                toolbar.setLogo(R.drawable.ic_activity_tab_blue);
                getSupportActionBar().setTitle(R.string.tab_activity);
                replaceFragment(HistoryFragment.newInstance("", ""));
                // Only this case also selects the tab, which keeps the strip in step when
                // switchTab is called through MainTabCallbacks. When the tab is already selected,
                // the select call fires onTabReselected, whose null check stops a second load.
                tabLayout.getTabAt(position).select();
                break;
            case 1:
                toolbar.setTitle(R.string.tab_transfer);
                toolbar.setLogo(R.drawable.ic_transfer_tab_blue);
                replaceFragment(TransferFragment.newInstance("", ""));
                break;
            case 2:
                toolbar.setTitle(R.string.tab_qrcode);
                toolbar.setLogo(R.drawable.ic_qrcode_tab_blue);
                replaceFragment(QrCodeHistoryFragment.newInstance("", ""));
                break;
            case 3:
                toolbar.setTitle(R.string.tab_wallet);
                toolbar.setLogo(R.drawable.ic_wallet_tab_blue);
                replaceFragment(WalletFragment.newInstance("", ""));
                break;
            case 4:
                toolbar.setTitle(R.string.tab_setting);
                toolbar.setLogo(R.drawable.ic_setting_tab_blue);
                replaceFragment(SettingFragment.newInstance("", ""));
                break;
        }
    }

    @Override
    public void onTransferRequested(int direction, int type, final String target, final double amount, final String currency, final String remark) {
        Log.d("Main", "transfer action " + direction + " option " + type + " target " + target
                + " amount " + amount + " remark " + remark);
        startTransfer(direction, type, target, amount, currency, remark);
    }

    /**
     * A null fragment is ignored and leaves currentFragment unchanged; otherwise the new fragment
     * replaces whatever is in the container.
     */
    public void replaceFragment(final Fragment fragment) {
        if (fragment != null) {
            currentFragment = fragment;
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Hides the keyboard only when the window's soft input mode differs from the hidden state
        // and some view holds focus, because the window token is taken from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for the transfer request reloads the transfer tab with a fresh
        // fragment; cancels and other request codes are ignored.
        if (requestCode == transferRequestCode) {
            if (resultCode == RESULT_OK) {
                Log.d("Main", "transfer result success");
                replaceFragment(TransferFragment.newInstance("", ""));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 with lastBackPressTime 0 is past 0+3000, so it shows the
        // toast and sets the count to 1. A press at t=11500 is within 13000, so it reaches
        // super.onBackPressed. A press after a gap longer than three seconds starts over with the
        // toast.
        long currentTime = new Date().getTime();
        if (currentTime > lastBackPressTime + 3000) {
            Toast.makeText(this, R.string.back_to_exit, Toast.LENGTH_SHORT).show();
            backPressCount = 1;
            lastBackPressTime = currentTime;
        } else {
            lastBackPressTime = currentTime;
            if (backPressCount >= 1) {
                super.onBackPressed();
            }

            backPressCount++;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        // Fetched before initViews so that onRefreshRequested has it once fragments can call back.
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();

        // initViews has already loaded the wallet tab, so selecting tab 0 here replaces it with
        // the activity tab.
        if (getIntent().getBooleanExtra(notificationExtraKey, false)) {
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        // prevent same tab select
        if (currentFragment == null) {
            // currentFragment is null only before any switch, so a reselect loads a fragment only
            // at that point and never reloads the current tab.
            handleTabChange(tab);
        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        handleTabChange(tab);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }
}
