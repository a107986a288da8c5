/*
 * Tests the Setting tab and the screens it opens: profile fields and verification buttons, an
 * expired session, default bank and card choice, notification switches, login settings, language
 * codes and neighbour-shop location. Most tests log in, open tab 4 with openSettingTab and then
 * check both the screen and backend.state(). Screens started for a result are built by hand and
 * fed back with receiveResult. The location tests clear the LocationTracker static and feed fixes
 * through Robolectric's shadow location manager, and the locale test restores the default locale
 * it changes.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.bombom.bigpay.activity.CurrentBankActivity;
import com.app.bombom.bigpay.activity.HelpCenterActivity;
import com.app.bombom.bigpay.activity.LoginActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.activity.NeighborShopActivity;
import com.app.bombom.bigpay.activity.profile.ProfileActivity;
import com.app.bombom.bigpay.activity.setting.InstorePaymentActivity;
import com.app.bombom.bigpay.activity.setting.LoginSettingActivity;
import com.app.bombom.bigpay.activity.setting.NotificationActivity;
import com.app.bombom.bigpay.activity.setting.ValidateActivity;
import com.app.bombom.bigpay.util.LocationTracker;
import com.app.bombom.bigpay.util.Tools;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.BankRows;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends LoginTestSupport {

    /** Opens the Setting tab (index 4) of the main screen; answers its view once the profile shows. */
    private View openSettingTab(MainTabActivity main, String nickname) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(4).select();
        // The container holds the selected tab's content; the name view may not be inflated yet,
        // hence the null check in the condition.
        View tab = main.findViewById(R.id.container);
        waitFor(() -> tab.findViewById(R.id.name_textView) != null
                && nickname.equals(text(tab, R.id.name_textView)));
        return tab;
    }

    /** The next activity the app started. */
    private static Intent nextStarted() {
        // Each call removes one intent from the application's started queue; it returns null once
        // the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> type, String typeExtra) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A null typeExtra means the intent must carry no "TYPE" extra.
        assertEquals(typeExtra, intent.getStringExtra("TYPE"));
    }

    @Test
    public void settingTabShowsProfileAndOpensEachScreen() {
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        assertEquals("ann@example.com", text(tab, R.id.email_textView));
        assertEquals("91234567", text(tab, R.id.phone_textView));
        assertEquals("10001", text(tab, R.id.bombomid_textView));
        // Ann's e-mail is not verified (N), her phone is (Y)
        assertEquals(View.VISIBLE, tab.findViewById(R.id.validate_email).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.validate_phone).getVisibility());
        // Each pass removes one intent, so the loop ends once the queue is empty.
        while (nextStarted() != null) {
            // drop the screens started before
        }
        tab.findViewById(R.id.validate_email).performClick();
        assertOpens(ValidateActivity.class, "email");
        tab.findViewById(R.id.profile_view).performClick();
        assertOpens(ProfileActivity.class, null);
        // A long click on the same profile view opens the neighbour-shop screen instead of the
        // profile.
        tab.findViewById(R.id.profile_view).performLongClick();
        assertOpens(NeighborShopActivity.class, null);
        tab.findViewById(R.id.instore_payment_view).performClick();
        assertOpens(InstorePaymentActivity.class, null);
        tab.findViewById(R.id.notification_view).performClick();
        assertOpens(NotificationActivity.class, null);
        tab.findViewById(R.id.login_view).performClick();
        assertOpens(LoginSettingActivity.class, null);
        tab.findViewById(R.id.help_view).performClick();
        assertOpens(HelpCenterActivity.class, "help");
        tab.findViewById(R.id.term_view).performClick();
        assertOpens(HelpCenterActivity.class, "terms");
        // No click started more than one screen.
        assertNull(nextStarted());
    }

    @Test
    public void verifiedFlagsHideTheButtonsAndAnExpiredSessionLeadsToLogin() {
        MainTabActivity main = loginAs("ben@example.com");
        View tab = openSettingTab(main, "Ben");
        assertEquals(View.GONE, tab.findViewById(R.id.validate_email).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.validate_phone).getVisibility());
        // After this the backend refuses Ben's session, so reloading tab 4 makes the app send him
        // back to the login screen.
        backend.state().expireSession("10002");
        main.switchTab(4);
        waitForStart(LoginActivity.class);
    }

    /** Picks the row of the picker the in-store screen started, and hands its result back. */
    private static void pickDefault(InstorePaymentActivity instore, int panel, String tickedCode, String pickedCode) {
        instore.findViewById(panel).performClick();
        // The in-store screen starts the picker for a result; the test builds the picker from that
        // intent, since Robolectric does not start it.
        Intent started = shadowOf(instore).getNextStartedActivityForResult().intent;
        CurrentBankActivity picker = Robolectric.buildActivity(CurrentBankActivity.class, started).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        // Two rows are expected: the seeded account or card and the one the test added.
        waitFor(() -> rows.getChildCount() == 2);
        View picked = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            boolean ticked = row.findViewById(R.id.select_tick).getVisibility() == View.VISIBLE;
            // Only the current default shows the tick; each row is checked both ways.
            assertEquals(tickedCode.equals(text(row, R.id.account)), ticked);
            picked = pickedCode.equals(text(row, R.id.account)) ? row : picked;
        }
        // Clicking the row sets the picker's result and finishes it.
        picked.performClick();
        assertTrue(picker.isFinishing());
        // Passing the result back lets the in-store screen show the new default and send it to the
        // backend.
        shadowOf(instore).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void instorePaymentShowsDefaultsAndSetsTheChosenOnes() {
        // A second bank account and card give the pickers two rows each; they appear below as
        // B-0001 and C-0001.
        BankRows.addBankAccount(backend.state(), "10001", "PEAK", "C", "9988776610001");
        BankRows.addCard(backend.state(), "10001", "MAST", "5555444410001", "203001");
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        tab.findViewById(R.id.instore_payment_view).performClick();
        InstorePaymentActivity instore = waitForStart(InstorePaymentActivity.class);
        View bank = instore.findViewById(R.id.default_bank_view);
        View card = instore.findViewById(R.id.default_card_view);
        // The balance is filled in last: 200 / 0.128 = 1,562.50, plus 1,000 gives 2,562.50.
        waitFor(() -> bank.getVisibility() == View.VISIBLE && card.getVisibility() == View.VISIBLE
                && !text(instore.getWindow().getDecorView(), R.id.balance_textView).isEmpty());
        // HKP 1000 + USP 200 at 1/0.128 HKP each
        assertEquals("2,562.50HKP", text(instore.getWindow().getDecorView(), R.id.balance_textView));
        assertEquals("HARBOUR Bank", text(bank, R.id.current_account));
        assertEquals("Saving", text(bank, R.id.current_account_title));
        assertEquals("B-0882", text(bank, R.id.account));
        assertEquals("VISA", text(card, R.id.current_account));
        assertEquals("C-8004", text(card, R.id.account));

        pickDefault(instore, R.id.default_bank_view, "B-0882", "B-0001");
        waitFor(() -> "PEAK Bank".equals(text(bank, R.id.current_account)));
        assertEquals("Current", text(bank, R.id.current_account_title));
        assertEquals("B-0001", text(bank, R.id.account));
        // BankRows.of marks the default with '*': after the pick PEAK holds it and HARBOUR no
        // longer does, while the card default is unchanged.
        assertEquals(Arrays.asList("B-0882 HARBOUR S", "B-0001 PEAK C*", "C-8004 VISA 202812*", "C-0001 MAST 203001"),
                BankRows.of(backend.state(), "10001"));

        // Card defaults are kept apart from bank defaults; picking MAST moves only the card star.
        pickDefault(instore, R.id.default_card_view, "C-8004", "C-0001");
        waitFor(() -> "MAST".equals(text(card, R.id.current_account)));
        assertEquals("C-0001", text(card, R.id.account));
        assertEquals(Arrays.asList("B-0882 HARBOUR S", "B-0001 PEAK C*", "C-8004 VISA 202812", "C-0001 MAST 203001*"),
                BankRows.of(backend.state(), "10001"));
    }

    /** Opens the notification screen from the Setting tab and waits until its switches are loaded. */
    private NotificationActivity openNotifications(View tab) {
        tab.findViewById(R.id.notification_view).performClick();
        NotificationActivity screen = waitForStart(NotificationActivity.class);
        // The dialog shown while loading closes once the switches hold the saved values.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static boolean isOn(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void notificationSwitchesLoadSaveAndComeBack() {
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        NotificationActivity screen = openNotifications(tab);
        assertTrue(isOn(screen, R.id.receive_switch) && isOn(screen, R.id.confirm_switch));
        screen.findViewById(R.id.receive_switch).performClick();
        screen.findViewById(R.id.confirm_button).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.setting_notification_success), ShadowToast.getTextOfLatestToast());
        // The settings read as language code, receive flag and confirm flag: turning receive off
        // gives "1 N Y".
        assertEquals("1 N Y", backend.state().settings("10001"));

        screen = openNotifications(tab);
        assertEquals(false, isOn(screen, R.id.receive_switch));
        assertEquals(true, isOn(screen, R.id.confirm_switch));
    }

    @Test
    public void eachSwitchIsSentAsItsOwnYOrNAndARefusedSaveKeepsTheScreen() {
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        NotificationActivity screen = openNotifications(tab);
        screen.findViewById(R.id.confirm_switch).performClick();
        screen.findViewById(R.id.confirm_button).performClick();
        waitFor(screen::isFinishing);
        // Only the confirm flag changed, so only the third letter became N.
        assertEquals("1 Y N", backend.state().settings("10001"));

        screen = openNotifications(tab);
        assertEquals(true, isOn(screen, R.id.receive_switch));
        assertEquals(false, isOn(screen, R.id.confirm_switch));
        // The next save is refused by the backend.
        backend.state().expireSession("10001");
        screen.findViewById(R.id.receive_switch).performClick();
        screen.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A refused save keeps the screen open and the stored settings as they were.
        assertEquals(false, screen.isFinishing());
        assertEquals("1 Y N", backend.state().settings("10001"));
    }

    /** Logs in through the e-mail form with "remember me" checked. */
    private MainTabActivity loginRemembered(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.bigpay_login).findViewById(R.id.save_login_checkBox)).setChecked(true);
        submitEmailLogin(login, email, PASSWORD);
        return waitForStart(MainTabActivity.class);
    }

    private static LoginSettingActivity openLoginSettings(View tab) {
        tab.findViewById(R.id.login_view).performClick();
        return waitForStart(LoginSettingActivity.class);
    }

    /** Presses a button of the confirm dialog the screen opened. */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the dialog's click handler posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSettingsKeepLanguageAndLoginNameForTheLoginScreen() {
        View tab = openSettingTab(loginRemembered("ann@example.com"), "Ann");
        LoginSettingActivity screen = openLoginSettings(tab);
        Spinner language = screen.findViewById(R.id.spinner_language);
        // Position 0 stands for language code "1".
        assertEquals(0, language.getSelectedItemPosition());
        CompoundButton loginName = screen.findViewById(R.id.login_name_switch);
        // The switch is on because the login used "remember me".
        assertTrue(loginName.isChecked());

        // Spinner position 2 is sent as language code "3", one more than the position.
        language.setSelection(2);
        screen.findViewById(R.id.change_language).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The app takes the new language only after the backend accepts it; the settings then
        // begin with "3".
        waitFor(() -> "3".equals(BigPayApplication.getInstance().getLanguage()));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3 Y Y", backend.state().settings("10001"));

        loginName.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Reopening the screen reads the stored values back.
        screen = openLoginSettings(tab);
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinner_language)).getSelectedItemPosition());
        assertEquals(false, ((CompoundButton) screen.findViewById(R.id.login_name_switch)).isChecked());

        // the login screen asks for the login name again, with "remember me"
        View form = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.bigpay_login);
        // With the switch off, the login form asks for the login name again instead of showing it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_name_editText).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.login_name_textView).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.save_login_checkBox).getVisibility());
    }

    @Test
    public void loginNameSwitchCancelRestoresAndConfirmOnRemembersTheMemberNumber() {
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        LoginSettingActivity screen = openLoginSettings(tab);
        CompoundButton loginName = screen.findViewById(R.id.login_name_switch);
        // Off because this login did not use "remember me".
        assertEquals(false, loginName.isChecked());
        loginName.performClick();
        android.app.AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(false, loginName.isChecked());
        // The same alert is still the latest, so undoing the switch did not open another confirm
        // dialog.
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, BigPayApplication.getInstance().getLoginNameSetting());

        loginName.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(openLoginSettings(tab).<CompoundButton>findViewById(R.id.login_name_switch).isChecked());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the switch on, the login screen shows the form holding the member number instead of
        // the e-mail form.
        View form = login.findViewById(R.id.bombom_login);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("10001", text(form, R.id.login_name_textView));
        ((EditText) form.findViewById(R.id.login_pw_editText)).setText(PASSWORD);
        form.findViewById(R.id.bom_login_button).performClick();
        waitForStart(MainTabActivity.class);
    }

    @Test
    public void languageNotSentKeepsTheLanguageAndSaysSo() {
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        LoginSettingActivity screen = openLoginSettings(tab);
        ((Spinner) screen.findViewById(R.id.spinner_language)).setSelection(3);
        // The language request will now fail, so the app shows the volley error toast and keeps
        // code "1".
        backend.stop();
        screen.findViewById(R.id.change_language).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        String error = screen.getString(R.string.volley_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", BigPayApplication.getInstance().getLanguage());
    }

    @Test
    public void savedLanguageCodeGivesTheAppLocaleAndBackTheSameCode() {
        // Changing the default locale would carry over into later tests, so it is restored in the
        // finally block.
        Locale before = Locale.getDefault();
        try {
            String[] locales = {"en", "zh_TW", "zh_CN", "ja"};
            // Codes 1 to 4 give en, zh_TW, zh_CN and ja; creating LaunchActivity applies the
            // stored code to the default locale, and getLanguageCode maps it back.
            for (int code = 1; code <= 4; code++) {
                BigPayApplication.getInstance().setLanguage(String.valueOf(code));
                Robolectric.buildActivity(LaunchActivity.class).create();
                assertEquals(locales[code - 1], Locale.getDefault().toString());
                assertEquals(String.valueOf(code), Tools.getLanguageCode());
            }
            // An unknown code falls back to en.
            assertEquals("en", Tools.toLocaleCode("9"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The device's location manager, with the tracker of an earlier test's application dropped. */
    private static ShadowLocationManager device(boolean gpsOn) {
        // The static field named "instance" is cleared so the tracker is created again against
        // this test's location manager.
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        ShadowLocationManager device = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // With GPS off, the neighbour-shop screen asks the user to open the location settings.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        return device;
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static String locationShown(Activity shop) {
        // Location callbacks are posted to the main looper, so it is idled before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(shop.getWindow().getDecorView(), R.id.testing_gps);
    }

    @Test
    public void neighborShopAsksForGpsThenShowsTheFixAndOpensTheMap() {
        ShadowLocationManager device = device(false);
        View tab = openSettingTab(loginAs("ann@example.com"), "Ann");
        tab.findViewById(R.id.profile_view).performLongClick();
        NeighborShopActivity shop = waitForStart(NeighborShopActivity.class);
        // Pressing the positive button of the GPS prompt opens the system's location-source
        // settings.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(shop).getNextStartedActivity().getAction());
        // No fix has arrived yet.
        assertEquals("Locating...", locationShown(shop));

        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A new screen is built after GPS is enabled; simulateLocation then hands the fix to the
        // registered listeners.
        shop = Robolectric.buildActivity(NeighborShopActivity.class).setup().get();
        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 22.25, 114.5));
        // Shown as latitude, a newline, then longitude.
        assertEquals("22.25\n114.5", locationShown(shop));
        shop.findViewById(R.id.testing_gps).performClick();
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map link puts the coordinates in the geo URI, repeats them in the query with the
        // comma encoded as %2C, and sets zoom 16.
        assertEquals("geo:22.25,114.5?q=22.25%2C114.5(Label)&z=16", map.getData().toString());
    }

    @Test
    public void trackerShowsTheCachedFixAndStopsAfterTheFirstFreshOne() {
        ShadowLocationManager device = device(true);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The cached network fix is shown at once, before any fresh fix arrives.
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1.5, 103.75));
        NeighborShopActivity shop = Robolectric.buildActivity(NeighborShopActivity.class).setup().get();
        assertEquals("1.5\n103.75", locationShown(shop));
        // With cached fixes from both providers, a new screen shows the GPS one.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.25, 103.5));
        shop = Robolectric.buildActivity(NeighborShopActivity.class).setup().get();
        assertEquals("1.25\n103.5", locationShown(shop));
        // a cached fix keeps tracking on; the first fresh one, from either provider, ends it
        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1.375, 103.875));
        // The first fresh fix replaces the cached one on the screen.
        assertEquals("1.375\n103.875", locationShown(shop));
        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 2, 104));
        // The second fresh fix is not shown, because tracking ended after the first.
        assertEquals("1.375\n103.875", locationShown(shop));
    }
}
