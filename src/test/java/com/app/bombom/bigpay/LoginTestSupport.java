/*
 * Logs a test member in through the real login screen so that later steps act on a backend
 * session: loginAs builds LoginActivity, fills and submits the e-mail form, and returns the main
 * screen the app starts on success.
 */
package com.app.bombom.bigpay;

import android.view.View;
import android.widget.EditText;

import com.app.bombom.bigpay.activity.LoginActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;

import org.robolectric.Robolectric;

/** Logs a member of the stand-in in through the login screen. */
public abstract class LoginTestSupport extends AppTestSupport {

    /**
     * The login and access passwords the tests use for both ann and ben.
     */
    public static final String PASSWORD = "pass1234";
    public static final String ACCESS_PASSWORD = "code1234";

    /** Fills the e-mail form and presses its login button. */
    public static void submitEmailLogin(LoginActivity login, String email, String password) {
        View form = login.findViewById(R.id.bigpay_login);
        ((EditText) form.findViewById(R.id.login_name_editText)).setText(email);
        ((EditText) form.findViewById(R.id.login_pw_editText)).setText(password);
        form.findViewById(R.id.bigpay_login_button).performClick();
    }

    public MainTabActivity loginAs(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitEmailLogin(login, email, PASSWORD);
        // Waits until the backend has accepted the login and the app has started the main screen.
        return waitForStart(MainTabActivity.class);
    }
}
