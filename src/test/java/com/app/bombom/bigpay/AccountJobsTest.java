/*
 * Robolectric tests that drive the account screens end to end. Each job opens real activities and
 * clicks their views. It then checks what the screens show, what the application object holds, and
 * what the backend from LoginTestSupport recorded. Helpers such as waitFor, waitForStart, type,
 * text, loginAs, answerAction and submitEmailLogin come from that base class. backend.state() is
 * both seeded and inspected, so a test seeds accounts or canned answers before opening a screen.
 * The first group covers the normal jobs, the second the rules, branches and failure paths. The
 * file ends with direct checks of Md5Helper and EmailValidator.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.activity.AgreementActivity;
import com.app.bombom.bigpay.activity.HelpCenterActivity;
import com.app.bombom.bigpay.activity.LoginActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.activity.RegisterActivity;
import com.app.bombom.bigpay.activity.profile.ProfileActivity;
import com.app.bombom.bigpay.activity.setting.ValidateActivity;
import com.app.bombom.bigpay.util.EmailValidator;
import com.app.bombom.bigpay.util.Md5Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The account jobs: logging in, the remembered account, password reset, registering, logging out, picture, verifying, pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends LoginTestSupport {

    /**
     * Every assertion on the logged-in member, token, push alias and saved login reads this shared
     * application object.
     */
    private static BigPayApplication app() {
        return BigPayApplication.getInstance();
    }

    /**
     * setup runs create, start and resume, so the login screen is live and clickable when it is
     * returned.
     */
    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Presses the positive button of the latest dialog, which must be a material dialog. */
    private static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Compares only the latest toast. A test that expects the same text twice must clear the
     * earlier toast first, as the recreation test does with ShadowToast.reset.
     */
    private static boolean toastShows(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the Setting tab and waits for its profile. */
    private static View settingTab(MainTabActivity main) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(4).select();
        // Tab index 4 is the Setting tab. The member number text fills in only after the profile
        // arrives, so an empty text means the tab is not ready yet.
        waitFor(() -> main.findViewById(R.id.bombomid_textView) != null
                && !text(main.findViewById(R.id.container), R.id.bombomid_textView).isEmpty());
        // The container holds the selected tab's views, and callers search it for the setting
        // rows.
        return main.findViewById(R.id.container);
    }

    /** Waits for the countries of the stand-in in the screen's spinner, Hong Kong (+852) first. */
    private static void waitForCountries(Activity activity) {
        // Both conditions are needed. The count shows the served list is in the spinner, and the
        // code title shows that a selection has been applied to the screen.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner_country)).getCount() == 7
                && "+852".equals(text(activity.getWindow().getDecorView(), R.id.country_code_title)));
    }

    /**
     * Fills every field with values that pass the form's checks and ticks the agreement box. The
     * confirmations match their fields. Callers pick the e-mail and mobile so that they hit or
     * miss existing accounts.
     */
    private static void fillRegistration(RegisterActivity register, String email, String mobile) {
        type(register, R.id.edt_email, email);
        // abc123 mixes letters and digits. abcdef, typed in a later test, fails the password rule
        // that this passes.
        type(register, R.id.edt_password, "abc123");
        type(register, R.id.edt_re_password, "abc123");
        type(register, R.id.edt_se_password, "code99");
        type(register, R.id.edt_re_se_password, "code99");
        type(register, R.id.edt_mobile, mobile);
        type(register, R.id.edt_chinese_name, "Dan Ho");
        type(register, R.id.edt_english_name, "Daniel Ho");
        type(register, R.id.edt_nick_name, "Dan");
        ((CheckBox) register.findViewById(R.id.agree)).setChecked(true);
    }

    /** The login password travels in the request body, never in an address that servers and proxies log. */
    private void assertNoPasswordInAddresses() {
        // The access log holds request addresses, and the login_pw parameter name must not appear
        // in any of them.
        assertTrue(backend.accessLog().stream().noneMatch(request -> request.contains("login_pw")));
    }

    /** Whether the image view shows a bitmap of the width (the pictures here are 24, 40 or 550 wide). */
    private static boolean showsBitmapOfWidth(ImageView view, int width) {
        // Only a BitmapDrawable exposes a bitmap width. A drawable of any other type counts as not
        // showing the picture.
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == width;
    }

    /** The device's media scanner, as far as handing a photo file to the camera needs it: the file stays itself. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is taken as a file path. The Bundle maps EXTRA_STREAM to a file Uri of that same
            // path, so the caller gets back the path it passed.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The other provider operations do nothing or return empty results; only call is answered.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A camera app that takes the capture intent, and the public pictures folder it writes to. */
    private static void installCamera(Activity activity) {
        // A matching activity with the default category lets a lookup of the capture intent find a
        // camera app in the test's package manager.
        ComponentName camera = new ComponentName("device.camera", "device.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Creates the public pictures folder, so a photo file inside it can be created.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registers MediaScanner under the media store authority, so calls to that authority reach
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * Returns a black JPEG of the given size. The tests tell pictures apart by the width of the
     * decoded bitmap.
     */
    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static File writeJpeg(File file, int width, int height) throws IOException {
        // try-with-resources closes the file before it is handed on, so the screen reads the whole
        // image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        }
        return file;
    }

    // ==================== Jobs ====================

    @Test
    public void emailLoginSetsPushAliasThenOpensMainTab() {
        LoginActivity login = openLogin();
        // bigpay_button selects the e-mail login form before it is filled.
        login.findViewById(R.id.bigpay_button).performClick();
        submitEmailLogin(login, "ann@example.com", PASSWORD);
        waitForStart(MainTabActivity.class);
        // ann's member number, 10001, becomes the push alias as part of logging in.
        assertEquals("10001", app().getPushAlias());
        // The login screen finishes itself after starting the main screen.
        assertTrue(login.isFinishing());
        assertNoPasswordInAddresses();

        LoginActivity again = openLogin();
        // cat's account is refused as not active. The dialog shows, and the login screen stays
        // open.
        submitEmailLogin(again, "cat@example.com", PASSWORD);
        String notActive = again.getString(R.string.not_active);
        waitFor(() -> dialogShows(notActive));
        assertFalse(again.isFinishing());
    }

    @Test
    public void memberNumberLoginOpensMainTab() {
        LoginActivity login = openLogin();
        // This button swaps the forms: the member number form shows and the e-mail form is hidden.
        login.findViewById(R.id.bombom_button).performClick();
        View form = login.findViewById(R.id.bombom_login);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.bigpay_login).getVisibility());
        ((EditText) form.findViewById(R.id.login_name_editText)).setText("10002");
        ((EditText) form.findViewById(R.id.login_pw_editText)).setText(PASSWORD);
        form.findViewById(R.id.bom_login_button).performClick();
        waitForStart(MainTabActivity.class);
        // Logging in by member number sets both the member number and the push alias to 10002.
        assertEquals("10002", app().getMemberNo());
        assertEquals("10002", app().getPushAlias());
        assertNoPasswordInAddresses();
    }

    @Test
    public void rememberedAccountShowsNameAndPictureAndSwitchForgetsIt() throws Exception {
        // The picture is stored before the login screen asks for it, and its width of 24
        // identifies it on screen.
        backend.state().storeMemberImage("10001", jpeg(24, 16));
        LoginActivity first = openLogin();
        ((CheckBox) first.findViewById(R.id.bigpay_login).findViewById(R.id.save_login_checkBox)).setChecked(true);
        submitEmailLogin(first, "ann@example.com", PASSWORD);
        waitForStart(MainTabActivity.class);

        LoginActivity next = openLogin();
        View form = next.findViewById(R.id.bigpay_login);
        // A remembered name replaces the editable field with a text view.
        assertEquals(View.GONE, form.findViewById(R.id.login_name_editText).getVisibility());
        assertEquals("ann@example.com", text(form, R.id.login_name_textView));
        ImageView picture = next.findViewById(R.id.user_imageView);
        // The picture arrives asynchronously, so the test waits for both the icon view and a
        // 24-wide bitmap.
        waitFor(() -> next.findViewById(R.id.user_icon_view).getVisibility() == View.VISIBLE
                && showsBitmapOfWidth(picture, 24));

        // Tapping the remembered name and confirming clears the saved login type to 0 and the
        // token. It then opens a fresh login screen with the editable field back.
        form.findViewById(R.id.login_name_textView).performClick();
        confirmDialog();
        LoginActivity fresh = waitForStart(LoginActivity.class);
        assertEquals(0, app().getSavedLoginType());
        assertNull(app().getToken());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.bigpay_login).findViewById(R.id.login_name_editText).getVisibility());
    }

    @Test
    public void forgotPasswordSendsResetOrShowsError() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_password).performClick();
        // ann's address exists, so exactly one reset mail is counted on her account.
        answerDialog("ann@example.com");
        // The expected toast is the two strings joined by one newline.
        String sent = login.getString(R.string.success) + "\n" + login.getString(R.string.forget_password_success);
        waitFor(() -> toastShows(sent));
        assertEquals(1, backend.state().account("10001").getInt("reset_mails"));

        login.findViewById(R.id.forget_password).performClick();
        // An unknown address gets an error dialog instead of a toast.
        answerDialog("nobody@example.com");
        String error = login.getString(R.string.forget_password_error);
        waitFor(() -> dialogShows(error));
    }

    @Test
    public void registerCreatesMemberWhoCanLogIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.signup_textView).performClick();
        RegisterActivity register = waitForStart(RegisterActivity.class);
        waitForCountries(register);
        // The plus sign must survive the form encoding unchanged, which the later lookup of the
        // account by this exact address checks.
        fillRegistration(register, "dan+pay@example.com", "55554444");
        register.findViewById(R.id.btn_continue).performClick();
        String created = register.getString(R.string.toast_register_created);
        // After the success toast, registration opens a new login screen and finishes itself.
        waitFor(() -> toastShows(created));
        LoginActivity next = waitForStart(LoginActivity.class);
        assertTrue(register.isFinishing());

        JSONObject member = backend.state().account("dan+pay@example.com");
        assertEquals("10004", member.getString("memberno"));
        // Both passwords reach the backend as MD5 hex, not as typed.
        assertEquals(Md5Helper.md5("abc123"), member.getString("login_pw"));
        assertEquals(Md5Helper.md5("code99"), member.getString("access_pw"));
        // HK comes from the first country entry, which the form left selected.
        assertEquals("HK", member.getString("country_id"));
        assertEquals("55554444", member.getString("mobile"));
        assertEquals("Dan Ho", member.getString("cname"));
        assertEquals("Daniel Ho", member.getString("ename"));
        assertEquals("HKP", member.getString("main_currency"));

        // The new member logs in with the plain password, so the digest the login sends must match
        // the stored one.
        submitEmailLogin(next, "dan+pay@example.com", "abc123");
        waitForStart(MainTabActivity.class);
        assertEquals("10004", app().getMemberNo());

        // Typing an address that now exists shows the e-mail mark without submitting anything.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.edt_email, "dan+pay@example.com");
        waitFor(() -> again.findViewById(R.id.email_label).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutFromSettingMenuOpensLogin() {
        MainTabActivity main = loginAs("ann@example.com");
        // The logout item sits in the menu shown with the Setting tab, so that tab is opened
        // first.
        settingTab(main);
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // The confirm dialog is shown at once on the click, so this check does not wait.
        assertTrue(dialogShows(main.getString(R.string.check_logout_msg)));
        confirmDialog();
        waitForStart(LoginActivity.class);
        // Logout clears both the token and the member number.
        assertNull(app().getToken());
        assertNull(app().getMemberNo());
    }

    @Test
    public void profilePictureFromCameraIsUploadedAndShown() throws Exception {
        MainTabActivity main = loginAs("ann@example.com");
        settingTab(main).findViewById(R.id.profile_view).performClick();
        ProfileActivity profile = waitForStart(ProfileActivity.class);
        // The camera is installed after the profile screen starts but before the take-photo button
        // is pressed.
        installCamera(profile);

        profile.findViewById(R.id.take_photo_button).performClick();
        // peek leaves the intent queued. Its EXTRA_OUTPUT names the file the screen expects the
        // camera to write.
        Intent photo = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        // The test acts as the camera: it writes a 40 by 30 JPEG at that path and reports
        // RESULT_OK with no data intent.
        writeJpeg(new File(((Uri) photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 30);
        shadowOf(profile).receiveResult(photo, Activity.RESULT_OK, null);
        profile.findViewById(R.id.submit_button).performClick();

        waitFor(() -> toastShows(profile.getString(R.string.success)));
        // An image_size above 0 shows the upload reached the backend.
        assertTrue(backend.state().account("10001").getInt("image_size") > 0);
        // The profile screen sets RESULT_OK. Passing that result back to the main screen makes the
        // Setting tab show the new 40-wide picture too.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        waitFor(() -> showsBitmapOfWidth(profile.findViewById(R.id.user_imageView), 40));
        shadowOf(main).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), null);
        waitFor(() -> showsBitmapOfWidth(main.findViewById(R.id.container).findViewById(R.id.user_imageView), 40));
    }

    @Test
    public void verifyEmailFromSettingTab() throws Exception {
        MainTabActivity main = loginAs("ann@example.com");
        View setting = settingTab(main);
        // For ann the Setting tab hides the phone row but offers e-mail verification.
        assertEquals(View.GONE, setting.findViewById(R.id.validate_phone).getVisibility());
        setting.findViewById(R.id.validate_email).performClick();
        ValidateActivity validate = waitForStart(ValidateActivity.class);
        // Opened from the e-mail row, the verify screen hides its phone field.
        assertEquals(View.GONE, validate.findViewById(R.id.phone).getVisibility());
        type(validate, R.id.email, "ann@example.com");
        validate.findViewById(R.id.submit_button).performClick();
        waitFor(() -> toastShows(validate.getString(R.string.validate_sent_email_msg)));
        // On success the screen finishes with RESULT_OK, and the backend records the address
        // waiting to be verified.
        assertTrue(validate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());
        assertEquals("ann@example.com", backend.state().account("10001").getString("email_to_verify"));
    }

    @Test
    public void termsAndHelpPages() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The agreement text comes from the backend, so the test waits for a sentence of it.
        waitFor(() -> text(agreement.getWindow().getDecorView(), R.id.content_textView)
                .contains("Using the wallet means accepting these terms."));

        View setting = settingTab(loginAs("ann@example.com"));
        // Help and terms open the same page. The register screen's privacy button opens a
        // different one.
        setting.findViewById(R.id.help_view).performClick();
        assertPage(R.string.setting_help, "http://member.lumo.example/API/lumo_terms.php");
        setting.findViewById(R.id.term_view).performClick();
        assertPage(R.string.setting_term, "http://member.lumo.example/API/lumo_terms.php");

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btn_user_agreement).performClick();
        assertPage(R.string.user_agreement_button, "http://member.lumo.example/API/lumo_terms.php");
        register.findViewById(R.id.btn_privacy_policy).performClick();
        assertPage(R.string.privacy_policy_button, "http://member.lumo.example/API/lumo_terms_of_use.php");
    }

    /** The help screen the app started loads the page (a WebView here fetches nothing) under the title. */
    private static void assertPage(int title, String url) {
        // waitForStart returns the next started screen, so each click needs its own assertPage
        // before the next click.
        HelpCenterActivity page = waitForStart(HelpCenterActivity.class);
        assertEquals(page.getString(title), page.getSupportActionBar().getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ==================== Rules, branches and error paths ====================

    @Test
    public void expiredSessionOnSettingTabOpensLogin() {
        MainTabActivity main = loginAs("ann@example.com");
        // Once the backend expires ann's session, selecting the Setting tab must end on the login
        // screen with no token.
        backend.state().expireSession("10001");
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(4).select();
        waitForStart(LoginActivity.class);
        assertNull(app().getToken());
    }

    @Test
    public void registerMarksTakenFieldsAndRefusesBadOrDuplicateEntries() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitForCountries(register);
        // Both the e-mail and this mobile with the first country are taken, so both marks show.
        // Switching to country index 4 makes the same mobile free.
        fillRegistration(register, "ben@example.com", "91234567");
        waitFor(() -> register.findViewById(R.id.email_label).getVisibility() == View.VISIBLE
                && register.findViewById(R.id.mobile_label).getVisibility() == View.VISIBLE);
        ((Spinner) register.findViewById(R.id.spinner_country)).setSelection(4);
        waitFor(() -> register.findViewById(R.id.mobile_label).getVisibility() == View.GONE);

        // The e-mail is still taken, so the submit is refused with the phone_exist message, and no
        // account 10004 is created.
        register.findViewById(R.id.btn_continue).performClick();
        String taken = register.getString(R.string.phone_exist);
        waitFor(() -> toastShows(taken));
        assertNull(backend.state().account("10004"));

        // dan@example has no dot after the @. The taken mark clears, and the format check refuses
        // the submit at once without a wait.
        type(register, R.id.edt_email, "dan@example");
        waitFor(() -> register.findViewById(R.id.email_label).getVisibility() == View.GONE);
        register.findViewById(R.id.btn_continue).performClick();
        assertTrue(toastShows(register.getString(R.string.toast_register_email_format)));
        type(register, R.id.edt_email, "dan@example.com");
        // abcdef, letters only, fails the password rule.
        type(register, R.id.edt_password, "abcdef");
        register.findViewById(R.id.btn_continue).performClick();
        assertTrue(toastShows(register.getString(R.string.toast_register_password_regex)));
    }

    @Test
    public void registerWithoutTheCountryListAsksForACountry() throws Exception {
        // With the backend stopped, no country list arrives. An empty form is refused first for
        // its missing user name.
        backend.stop();
        RegisterActivity before = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        before.findViewById(R.id.btn_continue).performClick();
        assertTrue(toastShows(before.getString(R.string.toast_register_username_empty)));

        // A failed country answer leaves 14 entries in the spinner, yet a complete form is still
        // refused for having no country.
        answerAction("countrycode", 200, "{\"return_status\":0,\"return_message\":\"fail\",\"data\":{}}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitFor(() -> ((Spinner) register.findViewById(R.id.spinner_country)).getCount() == 14);
        fillRegistration(register, "dan@example.com", "55554444");
        register.findViewById(R.id.btn_continue).performClick();
        assertTrue(toastShows(register.getString(R.string.toast_register_country_empty)));
    }

    @Test
    public void verifyAnswersForTakenAddressAndPhone() throws Exception {
        loginAs("ann@example.com");
        // The TYPE extra selects e-mail or phone verification.
        ValidateActivity email = Robolectric.buildActivity(ValidateActivity.class,
                new Intent().putExtra("TYPE", "email")).setup().get();
        // ben's address belongs to another account, so the verify screen shows the taken dialog
        // and stays open.
        type(email, R.id.email, "ben@example.com");
        email.findViewById(R.id.submit_button).performClick();
        String taken = email.getString(R.string.phone_exist);
        waitFor(() -> dialogShows(taken));
        assertFalse(email.isFinishing());
        // Dismissed so the later wait for the same text cannot be met by this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        ValidateActivity phone = Robolectric.buildActivity(ValidateActivity.class,
                new Intent().putExtra("TYPE", "phone")).setup().get();
        waitForCountries(phone);
        ((Spinner) phone.findViewById(R.id.spinner_country)).setSelection(4);
        // Index 4 shows +65. Waiting for the shown code keeps the number from going out with the
        // old country.
        waitFor(() -> "+65".equals(text(phone.getWindow().getDecorView(), R.id.country_code_title)));
        type(phone, R.id.edt_mobile, "61234567");
        phone.findViewById(R.id.submit_button).performClick();
        waitFor(() -> dialogShows(taken));
        assertFalse(phone.isFinishing());

        ((Spinner) phone.findViewById(R.id.spinner_country)).setSelection(0);
        // Back to index 0 and +852, which the backend accepts for this mobile.
        waitFor(() -> "+852".equals(text(phone.getWindow().getDecorView(), R.id.country_code_title)));
        type(phone, R.id.edt_mobile, "91234567");
        phone.findViewById(R.id.submit_button).performClick();
        waitFor(() -> toastShows(phone.getString(R.string.validate_sent_phone_msg)));
        assertTrue(phone.isFinishing());
        // The backend stores the code and the number joined by a space.
        assertEquals("+852 91234567", backend.state().account("10001").getString("phone_to_verify"));
    }

    @Test
    public void savedMemberNumberIsKeptByLogoutAndUsedForTheNextLogin() {
        LoginActivity first = openLogin();
        first.findViewById(R.id.bombom_button).performClick();
        View form = first.findViewById(R.id.bombom_login);
        ((EditText) form.findViewById(R.id.login_name_editText)).setText("10002");
        ((EditText) form.findViewById(R.id.login_pw_editText)).setText(PASSWORD);
        ((CheckBox) form.findViewById(R.id.save_login_checkBox)).setChecked(true);
        form.findViewById(R.id.bom_login_button).performClick();
        MainTabActivity main = waitForStart(MainTabActivity.class);
        assertEquals(BigPayApplication.LOGIN_TYPE_BOMBOM, app().getSavedLoginType());
        assertEquals("10002", app().getSavedLoginName());

        settingTab(main);
        shadowOf(main).clickMenuItem(R.id.action_logout);
        confirmDialog();
        LoginActivity next = waitForStart(LoginActivity.class);
        assertNull(app().getToken());
        // Logout clears the token but keeps the saved name.
        assertEquals("10002", app().getSavedLoginName());
        View saved = next.findViewById(R.id.bombom_login);
        // The next login screen opens on the member number form with the name shown as text, and
        // neither the name field nor the save box is shown.
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals("10002", text(saved, R.id.login_name_textView));
        assertEquals(View.GONE, saved.findViewById(R.id.login_name_editText).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.save_login_checkBox).getVisibility());
        ((EditText) saved.findViewById(R.id.login_pw_editText)).setText(PASSWORD);
        // Only the password was typed, so the saved name is what logs in as 10002.
        saved.findViewById(R.id.bom_login_button).performClick();
        waitForStart(MainTabActivity.class);
        assertEquals("10002", app().getMemberNo());

        // the e-mail tab still logs in with the name typed there
        LoginActivity other = openLogin();
        // The saved member number must not carry over into the e-mail form: logging in there gives
        // ann's 10001.
        other.findViewById(R.id.bigpay_button).performClick();
        submitEmailLogin(other, "ann@example.com", PASSWORD);
        waitForStart(MainTabActivity.class);
        assertEquals("10001", app().getMemberNo());
    }

    @Test
    public void loginAnswerWithoutItsDataShowsFailure() throws Exception {
        // A success status without a data object must still end as a failed login.
        answerAction("bigpaylogin", 200, "{\"return_status\":1,\"return_message\":\"success\"}");
        LoginActivity login = openLogin();
        submitEmailLogin(login, "ann@example.com", PASSWORD);
        waitFor(() -> dialogShows(login.getString(R.string.login_fail)));
    }

    @Test
    public void profilePictureFromGalleryIsUploaded() throws Exception {
        MainTabActivity main = loginAs("ben@example.com");
        settingTab(main).findViewById(R.id.profile_view).performClick();
        ProfileActivity profile = waitForStart(ProfileActivity.class);
        profile.findViewById(R.id.choose_image_button).performClick();
        Intent pick = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 1100 by 1100 JPEG in the cache directory is returned as a file Uri, as a picker would
        // return it.
        File chosen = writeJpeg(new File(profile.getCacheDir(), "chosen.jpg"), 1100, 1100);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        profile.findViewById(R.id.submit_button).performClick();
        waitFor(() -> toastShows(profile.getString(R.string.success)));
        assertTrue(backend.state().account("10002").getInt("image_size") > 0);
        // a square picture is decoded at half size, as a wide or tall one is
        waitFor(() -> showsBitmapOfWidth(profile.findViewById(R.id.user_imageView), 550));

        // With the backend stopped, the same picture is chosen again. The upload ends with the
        // fail toast, and the latest dialog must no longer be showing.
        backend.stop();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        profile.findViewById(R.id.submit_button).performClick();
        waitFor(() -> toastShows(profile.getString(R.string.fail)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profilePictureIsUploadedWhenTheScreenWasRecreatedWhileTakingOrChoosingIt() throws Exception {
        backend.state().storeMemberImage("10001", jpeg(24, 16));
        loginAs("ann@example.com");
        // The ActivityController lets the test drive each lifecycle step by hand.
        org.robolectric.android.controller.ActivityController<ProfileActivity> screen =
                Robolectric.buildActivity(ProfileActivity.class).setup();
        installCamera(screen.get());

        screen.get().findViewById(R.id.take_photo_button).performClick();
        // get, unlike peek, removes the intent from the queue, so the later call returns the
        // picker's intent.
        Intent photo = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        writeJpeg(new File(((Uri) photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 30);
        // As on a device, the recreated screen takes the photo before it resumes and the stored picture's answer comes.
        Bundle saved = new Bundle();
        // The first screen saves its state and is destroyed while the camera is away. A new one is
        // then created from the saved Bundle.
        screen.saveInstanceState(saved).pause().stop().destroy();
        screen = Robolectric.buildActivity(ProfileActivity.class).create(saved).start().restoreInstanceState(saved);
        ProfileActivity profile = screen.get();
        shadowOf(profile).receiveResult(photo, Activity.RESULT_OK, null);
        screen.resume().visible();
        long settled = System.currentTimeMillis() + 1000;
        // Waits at least one second and until two userimage requests are logged, one per screen
        // instance, so the stored picture's late answer has come in before the check.
        waitFor(() -> System.currentTimeMillis() > settled
                && backend.accessLog().stream().filter(request -> request.contains("action=userimage")).count() == 2);
        // The stored 24-wide picture that answered later must not have replaced the returned photo
        // in the view.
        assertTrue(showsBitmapOfWidth(profile.findViewById(R.id.user_imageView), 512));
        profile.findViewById(R.id.submit_button).performClick();
        waitFor(() -> toastShows(profile.getString(R.string.success)));
        // Kept to prove that the next upload sends a different image.
        int photoSize = backend.state().account("10001").getInt("image_size");

        profile.findViewById(R.id.choose_image_button).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The screen is recreated between starting the picker and receiving its result, the
        // gallery counterpart of the camera case above.
        ProfileActivity again = screen.recreate().get();
        File chosen = writeJpeg(new File(again.getCacheDir(), "chosen.jpg"), 24, 24);
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        // Cleared so the photo upload's success toast cannot satisfy the next wait.
        ShadowToast.reset();
        again.findViewById(R.id.submit_button).performClick();
        waitFor(() -> toastShows(again.getString(R.string.success)));
        assertTrue(photoSize > 0 && backend.state().account("10001").getInt("image_size") != photoSize);
    }

    @Test
    public void md5OfPasswordsIsLowerCaseHexOfUtf8() {
        // The expected digests are lower-case hex. The empty string covers zero-length input, and
        // the two non-ASCII characters cover UTF-8 encoding.
        assertEquals("b472995180849656342a76115399d887", Md5Helper.md5(PASSWORD));
        // getInstance().md5 reaches the same static method.
        assertEquals("d31274f354fa8a8eaacab3198516960c", Md5Helper.getInstance().md5(ACCESS_PASSWORD));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Helper.md5(""));
        assertEquals("6662c848a80c30c8d042bfd17cf5ae2c", Md5Helper.md5("\u5bc6\u78bc"));
    }

    @Test
    public void emailValidatorAcceptsOnlyFullAddresses() {
        EmailValidator validator = new EmailValidator();
        // Plus tags and subdomains are accepted.
        assertTrue(validator.isValid("ann@example.com"));
        assertTrue(validator.isValid("ann.lee+wallet@mail.example.com"));
        // Refused: null, empty, a domain without a dot, a missing @, and a space inside the
        // address.
        assertFalse(validator.isValid(null));
        assertFalse(validator.isValid(""));
        assertFalse(validator.isValid("ann@example"));
        assertFalse(validator.isValid("ann.example.com"));
        assertFalse(validator.isValid("ann @example.com"));
    }
}
