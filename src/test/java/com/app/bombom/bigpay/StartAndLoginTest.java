/*
 * Tests the app's start and login screens under Robolectric. The app is launched from its launcher
 * entry, a member logs in by e-mail and reaches the wallet tab with its balances, and a wrong
 * password is refused. Shared helpers come from LoginTestSupport.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.bombom.bigpay.activity.LoginActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends LoginTestSupport {

    @Test
    public void launcherGoesOnToLogin() {
        // The launch intent comes from the package manager, as the home screen would get it, so
        // the manifest's launcher entry is checked as well.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes LaunchActivity through create, start and resume. waitForStart then waits
        // until LoginActivity has been started.
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        waitForStart(LoginActivity.class);
    }

    @Test
    public void emailLoginOpensWalletTabWithBalances() {
        MainTabActivity main = loginAs("ann@example.com");
        View wallet = main.findViewById(R.id.container);
        // The rows appear only when the balances arrive, so the test waits for both currency rows
        // before it reads any text.
        waitFor(() -> ((ViewGroup) wallet.findViewById(R.id.currency_container)).getChildCount() == 2);
        // HKP 1000 + USP 200 at 1/0.128 HKP each = 2562.50 HKP
        assertEquals("2,562.50 HKP", text(wallet, R.id.bigpay_balance));
        ViewGroup rows = wallet.findViewById(R.id.currency_container);
        assertEquals("HKP", text(rows.getChildAt(0), R.id.title_textView));
        assertEquals("1,000.00", text(rows.getChildAt(0), R.id.balance_textView));
        assertEquals("USP", text(rows.getChildAt(1), R.id.title_textView));
        // A successful login stores 10001 as the member number, and the other tests' balances use
        // this number.
        assertEquals("10001", BigPayApplication.getInstance().getMemberNo());
    }

    @Test
    public void wrongPasswordShowsError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitEmailLogin(login, "ann@example.com", "wrong");
        String expected = login.getString(R.string.error_user_or_pw);
        waitFor(() -> dialogShows(expected));
        // A refused login must leave no token stored.
        assertTrue(BigPayApplication.getInstance().getToken() == null);
    }
}
