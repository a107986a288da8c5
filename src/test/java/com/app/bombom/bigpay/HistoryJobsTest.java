/*
 * Robolectric tests that log members in through the real login screen, then drive the history tab,
 * the filter screen, the details screen, the inbox and push broadcasts against BackendServer. They
 * check both what is shown and the balances the backend holds afterwards. historyTab logs in and
 * waits for the list, openDetails taps a row and builds the details screen it starts, and confirm
 * or confirmDone answer the access-password dialog and the alert after it. Finished details
 * screens hand their result back to main by hand, since Robolectric does not return results
 * itself.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.activity.history.HistoryDetailsActivity;
import com.app.bombom.bigpay.activity.history.HistoryFilterActivity;
import com.app.bombom.bigpay.fragment.InboxDetailActivity;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.push.ReceiveActivity;

import cn.jpush.android.api.JPushInterface;

import stub.backend.TransferRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets the RecyclerViews lay out every row at once, so child counts below equal
 * row counts and getChildAt reaches each row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HistoryJobsTest extends LoginTestSupport {

    /**
     * Set by historyTab; tests reuse it to click menu items, pull to refresh and receive results.
     */
    private MainTabActivity main;

    /** Logs the member in, opens the Activity tab and waits for its rows. */
    private RecyclerView historyTab(String email, int rows) {
        main = loginAs(email);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).select();
        // Tab 0 is the Activity tab; its list lives inside the container view.
        return rows(main.findViewById(R.id.container), R.id.recycler_view, rows);
    }

    private static RecyclerView rows(View root, int id, int rows) {
        // The id is looked up again inside the condition because the list may not be inflated when
        // waiting starts; getChildCount counts laid-out rows only.
        waitFor(() -> root.findViewById(id) != null && ((RecyclerView) root.findViewById(id)).getChildCount() == rows);
        return root.findViewById(id);
    }

    /** Taps the row and builds the details screen it starts, once both parties' data are shown. */
    private static HistoryDetailsActivity openDetails(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // The click starts the screen through the app; waitForStart builds it from that intent.
        HistoryDetailsActivity details = waitForStart(HistoryDetailsActivity.class);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.target_textView).contains("@"));
        return details;
    }

    /** Presses the button, types the access password and confirms. */
    private static void confirm(Activity details, int button, String accessPassword) {
        details.findViewById(button).performClick();
        answerDialog(accessPassword);
        // After the password dialog, the positive button of the latest alert dialog is pressed to
        // confirm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Confirms with the right access password and waits until the details screen is done. */
    private static void confirmDone(HistoryDetailsActivity details, int button) {
        confirm(details, button, ACCESS_PASSWORD);
        // isFinishing turns true only once the screen finishes after the action succeeded; the
        // toast and the result code are checked after that.
        waitFor(details::isFinishing);
        assertEquals(details.getString(R.string.action_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    private static String row(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        // For example "Ben Send money P 50.00HKP": other party, type, status letter and signed
        // amount with currency.
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_money_status) + " " + text(row, R.id.status)
                + " " + text(row, R.id.tv_money);
    }

    private static int chip(RecyclerView list, int i) {
        // getCreatedFromResId gives the drawable resource the status background came from, so the
        // chip colour is compared by resource id.
        return shadowOf(list.getChildAt(i).findViewById(R.id.status).getBackground()).getCreatedFromResId();
    }

    /** Which button boxes the details screen shows: A accept/reject, C cancel. */
    private static String buttons(Activity details) {
        // An empty string means neither box is shown.
        return (details.findViewById(R.id.confirm_button).getVisibility() == View.VISIBLE ? "A" : "")
                + (details.findViewById(R.id.cancel_button).getVisibility() == View.VISIBLE ? "C" : "");
    }

    @Test
    public void historyTabListsTheLastWeek() {
        RecyclerView list = historyTab("ann@example.com", 3);
        // The sign follows the viewing member's side: Ann's incoming send of 50 shows as 50.00,
        // her own send of 30 as -30.00.
        assertEquals("Ben Send money P 50.00HKP", row(list, 0));
        assertEquals("Ben Request money P 20.00HKP", row(list, 1));
        assertEquals("Ben Send money F -30.00HKP", row(list, 2));
        // green: waits for me (incoming send) or a request; grey otherwise
        assertEquals(R.drawable.img_status_green, chip(list, 0));
        assertEquals(R.drawable.img_status_green, chip(list, 1));
        assertEquals(R.drawable.img_status, chip(list, 2));
    }

    @Test
    public void acceptIncomingSendPaysTheReceiverAndTheListShowsIt() {
        RecyclerView list = historyTab("ann@example.com", 3);
        HistoryDetailsActivity details = openDetails(list, 0);
        View screen = details.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.to_target_textView).contains("@"));
        assertEquals("Ben\nben@example.com", text(screen, R.id.target_textView));
        assertEquals("Ann\nann@example.com", text(screen, R.id.to_target_textView));
        assertEquals("50.00 HKP", text(screen, R.id.amount));
        assertEquals("lunch", text(screen, R.id.remark));
        assertEquals("A", buttons(details));

        confirmDone(details, R.id.btn_accept);
        // Ben had 450 available with 50 held for the send; accepting pays it out, so Ann goes from
        // 1000 to 1050 and Ben's held amount falls to 0.
        assertEquals(1050.0, backend.state().available("10001", "HKP"), 0.001);
        assertEquals(450.0, backend.state().available("10002", "HKP"), 0.001);
        assertEquals(0.0, backend.state().pending("10002", "HKP"), 0.001);
        // Hands the details screen's result back to main as a return would, which makes the list
        // reload and show status F.
        shadowOf(main).receiveResult(details.getIntent(), Activity.RESULT_OK, shadowOf(details).getResultIntent());
        waitFor(() -> row(list, 0).equals("Ben Send money F 50.00HKP"));
    }

    @Test
    public void rejectAndCancelEndPendingItemsAndPullRefreshesTheList() throws Exception {
        RecyclerView list = historyTab("ann@example.com", 3);
        confirmDone(openDetails(list, 0), R.id.btn_reject);
        // Rejecting releases the 50 held for Ben back to him, 450 + 50 = 500, while Ann stays at
        // 1000.
        assertEquals(500.0, backend.state().available("10002", "HKP"), 0.001);
        assertEquals(0.0, backend.state().pending("10002", "HKP"), 0.001);
        assertEquals(1000.0, backend.state().available("10001", "HKP"), 0.001);

        HistoryDetailsActivity cancel = openDetails(list, 1);
        // Ann's own request shows herself as the party, with the myself label.
        assertEquals("Ann(" + cancel.getString(R.string.myself) + ")\nann@example.com",
                text(cancel.getWindow().getDecorView(), R.id.target_textView));
        assertEquals("C", buttons(cancel));
        confirmDone(cancel, R.id.btn_cancel);

        // pull to refresh
        SwipeRefreshLayout pull = main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private field is
        // read by reflection and onRefresh is called as a swipe would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Rejected items show R with a red chip; the cancelled request shows C.
        waitFor(() -> row(list, 0).equals("Ben Send money R 50.00HKP") && row(list, 1).equals("Ben Request money C 20.00HKP"));
        assertEquals(R.drawable.img_status_red, chip(list, 0));
    }

    @Test
    public void payerAcceptsARequestAndPays() {
        RecyclerView list = historyTab("ben@example.com", 3);
        // Seen from Ben's side, the same three rows carry the opposite signs.
        assertEquals("Ann Send money P -50.00HKP", row(list, 0));
        assertEquals("Ann Request money P -20.00HKP", row(list, 1));
        assertEquals("Ann Send money F 30.00HKP", row(list, 2));
        HistoryDetailsActivity own = openDetails(list, 0);
        assertEquals("", buttons(own)); // the sender of a direct send can't cancel it
        HistoryDetailsActivity details = openDetails(list, 1);
        assertEquals("A", buttons(details));
        confirmDone(details, R.id.btn_accept);
        // Ben pays Ann's request of 20: Ben 450 - 20 = 430, Ann 1000 + 20 = 1020.
        assertEquals(430.0, backend.state().available("10002", "HKP"), 0.001);
        assertEquals(1020.0, backend.state().available("10001", "HKP"), 0.001);
    }

    @Test
    public void filterShowsTheChosenPeriod() {
        TransferRows.age(backend.state(), "taxi", 27); // still within the last month
        RecyclerView list = historyTab("ann@example.com", 3);
        shadowOf(main).clickMenuItem(R.id.action_details);
        HistoryFilterActivity filter = waitForStart(HistoryFilterActivity.class);
        View screen = filter.getWindow().getDecorView();
        RecyclerView week = rows(screen, R.id.recycler_view_seven, 3);
        // The header of the open period shows the hide label.
        assertEquals(filter.getString(R.string.hide), text(screen, R.id.week));

        filter.findViewById(R.id.month_button).performClick();
        RecyclerView month = rows(screen, R.id.recycler_view_month, 5);
        // Opening one period collapses the list of the one open before.
        assertEquals(View.GONE, week.getVisibility());
        assertEquals(filter.getString(R.string.hide), text(screen, R.id.this_month));
        assertEquals("Ben Request money P -5,000.00HKP", row(month, 3));
        // Rows in other currencies are listed too; the rejected USP request gets the red chip.
        assertEquals("Ben Request money R -10.00USP", row(month, 4));
        assertEquals(R.drawable.img_status_red, chip(month, 4));

        filter.findViewById(R.id.two_month_button).performClick();
        RecyclerView twoMonths = rows(screen, R.id.recycler_view_two_month, 6);
        assertEquals(View.GONE, month.getVisibility());
        // A withdrawal shows Ann herself as the party, with the myself label and the withdraw
        // title as type.
        assertEquals("Ann(" + filter.getString(R.string.myself) + ") "
                + filter.getString(R.string.withdraw_title) + " F -100.00HKP", row(twoMonths, 5));
    }

    @Test
    public void buttonsFollowStatusAndSide() {
        historyTab("ann@example.com", 3);
        shadowOf(main).clickMenuItem(R.id.action_details);
        HistoryFilterActivity filter = waitForStart(HistoryFilterActivity.class);
        filter.findViewById(R.id.two_month_button).performClick();
        RecyclerView list = rows(filter.getWindow().getDecorView(), R.id.recycler_view_two_month, 6);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Each click starts a new details screen, and waitForStart takes them off the queue in
            // order.
            list.getChildAt(i).performClick();
            HistoryDetailsActivity details = waitForStart(HistoryDetailsActivity.class);
            shown.append(buttons(details)).append(i < 5 ? "," : "");
        }
        // incoming send P, own request P, own send F, incoming request P, rejected request, withdraw
        assertEquals("A,C,,A,,", shown.toString());
    }

    @Test
    public void shortBalanceAndWrongAccessPasswordGetTheirMessages() {
        historyTab("ann@example.com", 3);
        shadowOf(main).clickMenuItem(R.id.action_details);
        HistoryFilterActivity filter = waitForStart(HistoryFilterActivity.class);
        filter.findViewById(R.id.month_button).performClick();
        // Row 3 of the month list is Ben's request of 5,000.00 HKP, which Ann's 1000 HKP cannot
        // cover.
        HistoryDetailsActivity details = openDetails(rows(filter.getWindow().getDecorView(), R.id.recycler_view_month, 5), 3);

        confirm(details, R.id.btn_accept, "wrong");
        // A wrong password gets its own error; only the right one gets as far as the balance
        // error.
        waitFor(() -> dialogShows(details.getString(R.string.error_access_pw)));
        confirm(details, R.id.btn_accept, ACCESS_PASSWORD);
        waitFor(() -> dialogShows(details.getString(R.string.error_balance)));
        confirm(details, R.id.btn_reject, "wrong");
        waitFor(() -> dialogShows(details.getString(R.string.error_access_pw)));
        // Each failure leaves the screen open and the money where it was: Ann at 1000, Ben at 450
        // with his 50 still held.
        assertFalse(details.isFinishing());
        assertEquals(1000.0, backend.state().available("10001", "HKP"), 0.001);
        assertEquals(450.0, backend.state().available("10002", "HKP"), 0.001);
    }

    @Test
    public void qrItemShowsItsCodeAndSharesIt() {
        loginAs("ann@example.com");
        // a send QR code as the QR tab hands it on (QrCodeHistoryFragment.parseHistory)
        HistoryItem item = new HistoryItem("S", "SR9", "10001", "", "HKP", -25.0, "20240131", "153000", "P", "T9", "REF9");
        item.setFromMemberName("Ann");
        item.setToMemberName("");
        item.setExtra(true, 1, "gift");
        // The screen turns the item into a code image; the test waits until the ImageView holds a
        // 300-pixel-wide bitmap.
        item.setLink(backend.getHost() + "qr?key=SR9");
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class,
                new Intent().putExtra("history_item", item)).setup().get();
        ImageView code = details.findViewById(R.id.qrcode_imageView);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(300, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        // A pending QR item seen by its own sender offers cancel.
        assertEquals("C", buttons(details));

        details.findViewById(R.id.share_btn).performClick();
        // Sharing starts a chooser for a result; the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        java.io.File shared = new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.getName().startsWith("bigpay_qrcode_") && shared.length() > 0);
        // Returning from the chooser makes the screen delete the temporary JPEG it shared.
        shadowOf(details).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(shared.exists());
    }

    @Test
    public void inboxListsPushedMessagesAndOpensOne() {
        historyTab("ann@example.com", 3);
        // Each broadcast is stored by the app as an inbox message, in order.
        received("Money received", "Ben sent you 50.00 HKP");
        received("Request", "Ben asks 5,000.00 HKP");
        shadowOf(main).clickMenuItem(R.id.action_inbox);
        ReceiveActivity inbox = waitForStart(ReceiveActivity.class);
        RecyclerView list = rows(inbox.getWindow().getDecorView(), R.id.recycler_view, 2);
        assertEquals("Money received", text(list.getChildAt(0), R.id.inbox_title));
        // The date is shown as year-month-day hour:minute.
        assertTrue(text(list.getChildAt(1), R.id.inbox_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        list.getChildAt(1).performClick();
        View detail = waitForStart(InboxDetailActivity.class).getWindow().getDecorView();
        assertEquals("Request", text(detail, R.id.inbox_title));
        assertEquals("Ben asks 5,000.00 HKP", text(detail, R.id.inbox_content));
    }

    /** Sends the push client's received-notification broadcast to the app. */
    private void received(String title, String alert) {
        main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert));
        // The broadcast is delivered through the main looper, so it is idled for the receiver to
        // run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsLeftBeforeTheirRequestFailsStayQuiet() {
        MainTabActivity main = loginAs("ann@example.com");
        // Waits until the dialog shown during login is closed, so the login requests are done
        // before the backend stops.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the backend gone, every request after this fails.
        backend.stop();
        // all switches run in one go, so each tab's request fails after the tab is gone
        for (int tab : new int[] {0, 2, 4, 3, 1}) {
            ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(tab).select();
        }
        // Each tab logs its failed request under its own tag; finding the logs shows each request
        // failed without crashing the gone tab.
        for (String tag : new String[] {"Hsitory", "QRCode", "Setting", "Wallet"}) {
            waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains("error com.android.volley")));
        }
    }

    @Test
    public void notificationOpensTheHistoryTab() {
        MainTabActivity home = loginAs("ann@example.com");
        // Opening the notification makes the app start a new main screen.
        home.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(home.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        MainTabActivity opened = waitForStart(MainTabActivity.class);
        // Position 0 is the Activity tab, so the new screen opens on the history list.
        assertEquals(0, ((TabLayout) opened.findViewById(R.id.tablayout)).getSelectedTabPosition());
        RecyclerView list = rows(opened.findViewById(R.id.container), R.id.recycler_view, 3);
        assertEquals("Ben Send money P 50.00HKP", row(list, 0));
    }
}
