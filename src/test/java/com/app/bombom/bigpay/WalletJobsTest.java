/*
 * Robolectric tests that drive the wallet screens against the test backend: balances, My Money,
 * currency pickers, add value, exchange and withdraw. Each test logs in through wallet(), taps
 * buttons, waits for each started activity, and then hands a finished picker's result back to its
 * caller, because Robolectric does not deliver it. exchangeElsewhere changes balances straight
 * through HTTP, as if from another device, so refresh paths have something new to show. Assertions
 * check both what the screens show and what backend.state() holds. The shadow WebView records the
 * add-value POST so a test can replay it.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.bombom.bigpay.activity.CurrencyActivity;
import com.app.bombom.bigpay.activity.CurrencySelectionActivity;
import com.app.bombom.bigpay.activity.CurrentBankCardActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.activity.wallet.AddValueActivity;
import com.app.bombom.bigpay.activity.wallet.ExchangeActivity;
import com.app.bombom.bigpay.activity.wallet.MyMoneyActivity;
import com.app.bombom.bigpay.activity.wallet.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Registering the shadow here makes every WebView in these tests a PostRecordingWebView, so
 * AddValueActivity's page is captured instead of loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletJobsTest.PostRecordingWebView.class)
public class WalletJobsTest extends LoginTestSupport {

    /** Robolectric's WebView loads nothing; this one also records what it was asked to post. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Stays null until the page posts, so tests poll it to learn that the post has happened.
         */
        String postedUrl;
        String postedData;

        /**
         * Replaces WebView.postUrl, so nothing goes over the network. The body is decoded as UTF-8
         * so a test can inspect the form and post it again unchanged.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    // ---- helpers: the wallet tab, pickers, dialogs, and the member acting on another device

    private MainTabActivity main;

    /**
     * Keeps the logged-in MainTabActivity in main for later tab switches and results. Balances
     * load asynchronously, so it waits for at least one currency row; reading rows earlier would
     * find an empty container.
     */
    private View wallet(String email) {
        main = loginAs(email);
        View wallet = main.findViewById(R.id.container);
        waitFor(() -> ((ViewGroup) wallet.findViewById(R.id.currency_container)).getChildCount() > 0);
        return wallet;
    }

    /**
     * Searches the whole window through the decor view, so views outside the content area are
     * found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Index counts rows in currency_container from the top. In these tests row 0 is HKP, the first
     * currency listed.
     */
    private static String row(View root, int index, int id) {
        return text(((ViewGroup) root.findViewById(R.id.currency_container)).getChildAt(index), id);
    }

    /** Waits for the list's rows and taps the one showing the text. */
    private static void tapRow(Activity list, String text) {
        // Waits because the list fills only after its data loads. Only the rows the RecyclerView
        // has laid out are searched.
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first matching row wins, so the text should be distinctive, for example "B-0882
            // (default)" rather than "B-0882".
            if (contains(rows.getChildAt(i), text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Failing loudly here names the missing row, instead of letting a later assertion fail for
        // an unclear reason.
        throw new AssertionError("no row " + text);
    }

    /** Hands the finished activity's result back to the activity that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finishing check ensures the result code and intent are final. Passing the finished
        // activity's own intent lets Robolectric match it to the caller's pending
        // startActivityForResult request.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Opens the picker from the caller's button, chooses the row, and delivers the result, leaving
     * the caller showing the new choice.
     */
    private static void pick(Activity caller, int button, Class<? extends Activity> picker, String row) {
        caller.findViewById(button).performClick();
        Activity list = waitForStart(picker);
        tapRow(list, row);
        returnResult(caller, list);
    }

    /** Types the access password into the security-code dialog, then confirms the question after it. */
    private static void enterAccessPassword(String code, boolean confirm) {
        // Add value posts right after the code, so it passes false. Exchange and withdraw ask a
        // follow-up question that needs its positive button pressed, so they pass true.
        answerDialog(code);
        if (confirm) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static void refreshFromMenu(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The refresh item exists only once the toolbar menu is inflated, so the test waits for it
        // before triggering it by id.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_refresh) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
    }

    /**
     * A plain form POST to the backend. HttpURLConnection throws IOException from getInputStream
     * on an error status, so a refused request fails the test.
     */
    private String post(String path, String form) throws IOException {
        // The form is sent as given and not URL-encoded, so callers pass only values that need no
        // escaping.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getHost() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The logged-in member exchanges from another device. */
    private void exchangeElsewhere(String from, String to, double amount) throws IOException {
        // Reuses the app's current member number and token, so the backend treats the request as
        // the same session. The access password goes as the Md5Helper hash. With 100 HKP this
        // costs 100 plus the 1% fee, leaving 101 HKP less available.
        BigPayApplication app = BigPayApplication.getInstance();
        post("API/bigpayapi.php", "action=exchangecurrency&memberno=" + app.getMemberNo() + "&token=" + app.getToken()
                + "&from=" + from + "&to=" + to + "&amount=" + amount + "&type=1&access_pw="
                + com.app.bombom.bigpay.util.Md5Helper.md5(ACCESS_PASSWORD));
    }

    /**
     * Logs in as ann each time, then picks the source currency before the target; the amount is
     * typed last.
     */
    private ExchangeActivity openExchange(String from, String to, String amount) {
        wallet("ann@example.com").findViewById(R.id.btn_exchange).performClick();
        ExchangeActivity exchange = waitForStart(ExchangeActivity.class);
        pick(exchange, R.id.go_currency, CurrencyActivity.class, from);
        pick(exchange, R.id.to_currency_content, CurrencyActivity.class, to);
        ((EditText) exchange.findViewById(R.id.amount)).setText(amount);
        return exchange;
    }

    /**
     * The quote dialog fills its figures only after the backend answers, so it waits for
     * exchange_to to be non-empty. It returns the dialog's root so later lookups search the whole
     * dialog.
     */
    private static View quote(ExchangeActivity exchange) {
        exchange.findViewById(R.id.btn_exchange).performClick();
        View quote = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.exchange_to);
        waitFor(() -> !text(quote.getRootView(), R.id.exchange_to).isEmpty());
        return quote.getRootView();
    }

    /**
     * Waits for the default destination "Bank B-0882" to load before picking HKP, so later steps
     * start from a settled screen.
     */
    private WithdrawActivity openWithdraw(String amount) {
        wallet("ann@example.com").findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity withdraw = waitForStart(WithdrawActivity.class);
        waitFor(() -> text(withdraw, R.id.to).equals("Bank B-0882"));
        pick(withdraw, R.id.go_currency, CurrencyActivity.class, "HKP");
        ((EditText) withdraw.findViewById(R.id.amount)).setText(amount);
        return withdraw;
    }

    // ---- one test a job

    @Test
    public void walletTabShowsBalancesAndRefreshes() throws IOException {
        View wallet = wallet("ben@example.com");
        // Ben's 50 HKP held in his pending send count in the total only.
        assertEquals("500.00 HKP", text(wallet, R.id.bigpay_balance));
        // Available is the 500 total less the 50 pending.
        assertEquals("450.00 HKP", text(wallet, R.id.bigpay_available));
        assertEquals("450.00", row(wallet, 0, R.id.balance_textView));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.btn_withdraw).getVisibility());

        // Costs 101 HKP, so available falls from 450 to 349. The new USP row holds 100 × 0.128 =
        // 12.80.
        exchangeElsewhere("HKP", "USP", 100);
        refreshFromMenu(main);
        waitFor(() -> ((ViewGroup) wallet.findViewById(R.id.currency_container)).getChildCount() == 2);
        assertEquals("349.00", row(wallet, 0, R.id.balance_textView));
        assertEquals("USP", row(wallet, 1, R.id.title_textView));
        assertEquals("12.80", row(wallet, 1, R.id.balance_textView));
    }

    @Test
    public void myMoneyShowsPendingPerCurrencyAndRefreshes() throws IOException {
        // The same seeded account as the wallet test, seen per currency: total 500, available 450,
        // pending 50.
        wallet("ben@example.com").findViewById(R.id.btn_my_money).performClick();
        MyMoneyActivity money = waitForStart(MyMoneyActivity.class);
        waitFor(() -> ((ViewGroup) money.findViewById(R.id.currency_container)).getChildCount() == 1);
        assertEquals("500.00", text(money, R.id.bigpay_balance));
        assertEquals("450.00", text(money, R.id.available_balance));
        assertEquals("HKP", row(money.findViewById(android.R.id.content), 0, R.id.title_textView));
        assertEquals("50.00", row(money.findViewById(android.R.id.content), 0, R.id.pending_textView));

        exchangeElsewhere("HKP", "USP", 100);
        refreshFromMenu(money);
        waitFor(() -> ((ViewGroup) money.findViewById(R.id.currency_container)).getChildCount() == 2);
        assertEquals("349.00", row(money.findViewById(android.R.id.content), 0, R.id.available_balance_textView));
        // The USP row created by the exchange has nothing pending.
        assertEquals("0.00", row(money.findViewById(android.R.id.content), 1, R.id.pending_textView));
    }

    @Test
    public void currencyPickersReturnTheChosenCurrency() {
        // Withdraw's picker lists what can be withdrawn (wp) and ticks the current code.
        WithdrawActivity withdraw = openWithdraw("1");
        assertEquals("HKP", text(withdraw, R.id.currency));
        // Ann's HKP balance. USP holds 200.00, checked after switching below.
        assertEquals("1,000.00", text(withdraw, R.id.from));
        withdraw.findViewById(R.id.go_currency).performClick();
        CurrencyActivity picker = waitForStart(CurrencyActivity.class);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        // Row 0 is HKP, the current currency, so it is the ticked one.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tick_imageView).getVisibility());
        tapRow(picker, "USP");
        returnResult(withdraw, picker);
        assertEquals("USP", text(withdraw, R.id.currency));
        assertEquals("200.00", text(withdraw, R.id.from));
        // The Transfer tab's picker sends from the currencies with money (fromcurrency).
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        View transfer = main.findViewById(R.id.container);
        waitFor(() -> transfer.findViewById(R.id.currency_button) != null
                && text(transfer, R.id.currency_button).equals("HKP"));
        transfer.findViewById(R.id.currency_button).performClick();
        CurrencyActivity from = waitForStart(CurrencyActivity.class);
        tapRow(from, "USP");
        // Counted after the tap: the send-from list holds both of ann's currencies.
        assertEquals(2, ((RecyclerView) from.findViewById(R.id.recycler_view)).getChildCount());
        returnResult(main, from);
        assertEquals("USP", text(transfer, R.id.currency_button));
        // A session that has ended sends the member from the picker to the login screen.
        backend.state().expireSession("10001");
        // The backend now refuses the session, so the picker's load sends the member to
        // LoginActivity right after the picker starts.
        withdraw.findViewById(R.id.go_currency).performClick();
        waitForStart(CurrencyActivity.class);
        waitForStart(com.app.bombom.bigpay.activity.LoginActivity.class);

        // The currency-code list (countrycode), started by nothing in the app, returns a code.
        android.content.Intent intent = new android.content.Intent().putExtra("currency", "HKP");
        // setup() runs the activity through resume, so the list loads as if it had been opened
        // with the current code HKP.
        CurrencySelectionActivity codes = Robolectric.buildActivity(CurrencySelectionActivity.class, intent).setup().get();
        tapRow(codes, "Japan");
        // The chosen code comes back in the same "currency" extra the intent used.
        assertEquals("JPP", shadowOf(codes).getResultIntent().getStringExtra("currency"));
    }

    @Test
    public void addValuePostsThePaymentFormAndNothingIsPaid() throws IOException {
        wallet("ann@example.com").findViewById(R.id.btn_addvalues).performClick();
        AddValueActivity addValue = waitForStart(AddValueActivity.class);
        ((EditText) addValue.findViewById(R.id.amount_editText)).setText("100");
        addValue.findViewById(R.id.confirm_button).performClick();
        // No follow-up question here: the form is posted to the WebView right after the code is
        // entered.
        enterAccessPassword(ACCESS_PASSWORD, false);
        PostRecordingWebView web = Shadow.extract(addValue.findViewById(R.id.web_view));
        // The post happens only after the backend accepts the request, so the test polls the
        // recorded URL.
        waitFor(() -> web.postedUrl != null);
        assertEquals(backend.getHost() + "API/payment.php", web.postedUrl);
        assertTrue(web.postedData, web.postedData.startsWith("dummy=dummy&"));
        // The amount is sent as a decimal, 100 becomes 100.0, in ann's USP.
        assertTrue(web.postedData, web.postedData.contains("amount=100.0") && web.postedData.contains("currency=USP"));

        // Replaying the exact form shows what the page would do. It reports nothing paid and links
        // back with order AV1001, and USP stays at 200.
        String page = post("API/payment.php", web.postedData);
        assertTrue(page, page.contains("nothing was paid"));
        assertTrue(page, page.contains("href=\"" + backend.getHost() + "API/addValues.php?order_no=AV1001&memberno=10001\""));
        assertEquals(200.0, backend.state().available("10001", "USP"), 0.001);
    }

    @Test
    public void exchangeShowsTheQuoteAndMovesTheMoney() {
        ExchangeActivity exchange = openExchange("HKP", "USP", "100");
        assertEquals("USP", text(exchange, R.id.to_currency));
        assertEquals("200.00", text(exchange, R.id.to));
        View quote = quote(exchange);
        // 100 HKP at 0.128 (0.128 / 1.0 US dollar) plus 1% fee.
        assertEquals("100.00 HKP", text(quote, R.id.exchange_from));
        assertEquals("0.128", text(quote, R.id.exchange_rate));
        assertEquals("Service charge(1%)", text(quote, R.id.service_charge_title));
        assertEquals("1.00 HKP", text(quote, R.id.service_charge));
        assertEquals("101.00 HKP", text(quote, R.id.exchange_total_cost));
        assertEquals("899.00 HKP", text(quote, R.id.after_exchange));
        assertEquals("12.80 USP", text(quote, R.id.exchange_to));
        assertEquals("212.80 USP", text(quote, R.id.after_exchange_balance));

        quote.findViewById(R.id.btn_exchange).performClick();
        enterAccessPassword(ACCESS_PASSWORD, true);
        // On success the activity finishes and toasts trading_success. The backend totals must
        // then match the quote.
        waitFor(exchange::isFinishing);
        assertEquals(exchange.getString(R.string.trading_success), ShadowToast.getTextOfLatestToast());
        assertEquals(899.0, backend.state().available("10001", "HKP"), 0.001);
        assertEquals(212.8, backend.state().available("10001", "USP"), 0.001);

        View wallet = main.findViewById(R.id.container);
        // Delivering the exchange's result to main makes the wallet tab reload, which the row text
        // then shows.
        returnResult(main, exchange);
        waitFor(() -> row(wallet, 0, R.id.balance_textView).equals("899.00"));
        assertEquals("212.80", row(wallet, 1, R.id.balance_textView));
    }

    @Test
    public void withdrawToACardHoldsTheAmount() {
        WithdrawActivity withdraw = openWithdraw("100");
        // Withdrawing to the card C-8004 instead of the default bank.
        pick(withdraw, R.id.current_bank_button, CurrentBankCardActivity.class, "C-8004 (default)");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        enterAccessPassword(ACCESS_PASSWORD, true);
        waitFor(() -> dialogShows(withdraw.getString(R.string.toast_withdraw_msg)));
        // 1000 − 100 = 900 available once the withdrawal is accepted.
        assertEquals(900.0, backend.state().available("10001", "HKP"), 0.001);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(withdraw::isFinishing);
        View wallet = main.findViewById(R.id.container);
        returnResult(main, withdraw);
        waitFor(() -> row(wallet, 0, R.id.balance_textView).equals("900.00"));
        // The amount is pending, so the total stays.
        assertEquals("2,562.50 HKP", text(wallet, R.id.bigpay_balance));
    }

    // ---- rules those jobs rest on

    @Test
    public void addValueRefusesAnEmptyAmountAndSaysWhenTheNetworkFails() {
        wallet("ann@example.com").findViewById(R.id.btn_addvalues).performClick();
        AddValueActivity addValue = waitForStart(AddValueActivity.class);
        // Tapping confirm with no amount and entering the code gives only the error_amount toast.
        addValue.findViewById(R.id.confirm_button).performClick();
        enterAccessPassword(ACCESS_PASSWORD, false);
        assertEquals(addValue.getString(R.string.error_amount), ShadowToast.getTextOfLatestToast());

        ((EditText) addValue.findViewById(R.id.amount_editText)).setText("100");
        // With the backend stopped, the request fails and the volley_error toast appears.
        backend.stop();
        addValue.findViewById(R.id.confirm_button).performClick();
        enterAccessPassword(ACCESS_PASSWORD, false);
        waitFor(() -> addValue.getString(R.string.volley_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEndedSessionOrARefusedLoadClosesTheExchangeQuoteAndMyMoneysLoading() throws IOException {
        ExchangeActivity exchange = openExchange("HKP", "USP", "100");
        // Expiring the session after the screen is open makes the quote request itself fail.
        backend.state().expireSession("10001");
        exchange.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> dialogShows(exchange.getString(R.string.trading_fail)));
        // Only the trading_fail dialog is still showing, so the quote's loading dialog was closed
        // on failure.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).count());

        wallet("ben@example.com").findViewById(R.id.btn_my_money).performClick();
        MyMoneyActivity money = waitForStart(MyMoneyActivity.class);
        waitFor(() -> ((ViewGroup) money.findViewById(R.id.currency_container)).getChildCount() == 1);
        // A return_status of 0 with status 200 counts as a refused load: the fail toast appears
        // and the loading dialog is closed.
        answerAction("walletmoney", 200, "{\"return_status\":0,\"return_message\":\"fail\",\"data\":{}}");
        refreshFromMenu(money);
        waitFor(() -> money.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("bigpay.host", backend.getHost());
        // An ended session during refresh goes to login, and the loading dialog captured before
        // that must be dismissed.
        backend.state().expireSession("10002");
        refreshFromMenu(money);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitForStart(com.app.bombom.bigpay.activity.LoginActivity.class);
        assertFalse(loading.isShowing());
    }

    @Test
    public void exchangeByTheAmountWantedCostsItAtTheRatePlusFee() {
        // From USP to HKP. The spinner's second choice makes the typed 100 the amount received,
        // not the amount spent.
        ExchangeActivity exchange = openExchange("USP", "HKP", "100");
        assertEquals("200.00", text(exchange, R.id.from));
        ((Spinner) exchange.findViewById(R.id.spinner_target)).setSelection(1);
        View quote = quote(exchange);
        // 100 HKP wanted at 7.8125 HKP a US dollar: 12.80 USP, fee 0.13 USP.
        assertEquals("7.8125", text(quote, R.id.exchange_rate));
        assertEquals("12.80 USP", text(quote, R.id.exchange_from));
        assertEquals("0.13 USP", text(quote, R.id.service_charge));
        assertEquals("12.93 USP", text(quote, R.id.exchange_total_cost));
        assertEquals("187.07 USP", text(quote, R.id.after_exchange));
        assertEquals("100.00 HKP", text(quote, R.id.exchange_to));
        quote.findViewById(R.id.btn_exchange).performClick();
        enterAccessPassword(ACCESS_PASSWORD, true);
        waitFor(exchange::isFinishing);
        assertEquals(187.07, backend.state().available("10001", "USP"), 0.001);
        // HKP rises from 1000 by exactly the 100 wanted.
        assertEquals(1100.0, backend.state().available("10001", "HKP"), 0.001);
    }

    @Test
    public void exchangeRefusesShortBalanceAndWrongAccessPassword() {
        ExchangeActivity exchange = openExchange("HKP", "USP", "1000");
        View quote = quote(exchange);
        // 1000 plus the 10.00 fee is 1010, so the quote already shows −10.00, and the backend
        // answers not_enough_balance.
        assertEquals("-10.00 HKP", text(quote, R.id.after_exchange));
        quote.findViewById(R.id.btn_exchange).performClick();
        enterAccessPassword(ACCESS_PASSWORD, true);
        waitFor(() -> dialogShows(exchange.getString(R.string.not_enough_balance)));

        ((EditText) exchange.findViewById(R.id.amount)).setText("10");
        quote(exchange).findViewById(R.id.btn_exchange).performClick();
        enterAccessPassword("wrong", true);
        waitFor(() -> dialogShows(exchange.getString(R.string.transfer_error_msg)));
        assertEquals(1000.0, backend.state().available("10001", "HKP"), 0.001);
    }

    @Test
    public void withdrawToTheDefaultBankRefusesShortBalanceAndWrongAccessPassword() throws IOException {
        WithdrawActivity withdraw = openWithdraw("1000");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // A wrong password is refused before the balance is considered.
        enterAccessPassword("wrong", true);
        waitFor(() -> dialogShows(withdraw.getString(R.string.transfer_error_msg)));

        // 10 plus the 0.10 fee leaves 989.9 HKP, so the 1000 withdrawal becomes short.
        exchangeElsewhere("HKP", "USP", 10);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        enterAccessPassword(ACCESS_PASSWORD, true);
        waitFor(() -> dialogShows(withdraw.getString(R.string.not_enough_balance)));
        assertEquals(989.9, backend.state().available("10001", "HKP"), 0.001);

        ((EditText) withdraw.findViewById(R.id.amount)).setText("989.9");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        enterAccessPassword(ACCESS_PASSWORD, true);
        waitFor(() -> dialogShows(withdraw.getString(R.string.toast_withdraw_msg)));
        assertEquals(0.0, backend.state().available("10001", "HKP"), 0.001);
    }

    @Test
    public void withdrawDestinationsKeepTheBankAccountsWhenTheCardsFail() throws IOException {
        loginAs("ann@example.com");
        // The card list answers status 500, giving the net_connect_error toast. Bank accounts
        // still load, and choosing one still returns RESULT_OK.
        answerAction("card", 500, "");
        CurrentBankCardActivity list = Robolectric.buildActivity(CurrentBankCardActivity.class).setup().get();
        waitFor(() -> list.getString(R.string.net_connect_error).equals(ShadowToast.getTextOfLatestToast()));
        tapRow(list, "B-0882 (default)");
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }
}
