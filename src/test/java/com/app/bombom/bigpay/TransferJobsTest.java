/*
 * Drives the transfer, request and QR-code flows end to end against the backend object. The
 * Transfer tab fills an order and starts TransferActivity. Its confirm button and access-password
 * dialog lead on to TransferResultActivity. A QR link from that screen is fed back as
 * MainTabActivity's scan result, which opens QRCodeDetailActivity. No other app runs, so started
 * activities are caught through Robolectric shadows and their results are handed back with
 * receiveResult. Assertions read both the screens and the backend's balances and history rows.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.bombom.bigpay.activity.CurrencyActivity;
import com.app.bombom.bigpay.activity.CurrencySelectionActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.activity.history.HistoryDetailsActivity;
import com.app.bombom.bigpay.activity.qrcode.MultiQRCodeActivity;
import com.app.bombom.bigpay.activity.qrcode.QRCodeDetailActivity;
import com.app.bombom.bigpay.activity.transfer.PaymentMethodActivity;
import com.app.bombom.bigpay.activity.transfer.TransferActivity;
import com.app.bombom.bigpay.activity.transfer.TransferResultActivity;
import com.app.bombom.bigpay.model.OrderInfo;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.qrcode.QrCodeTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import stub.backend.TransferRows;

// A taller screen than the default, so that MultiQRCodeActivity's list of payers gets room below
// the QR code.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TransferJobsTest extends LoginTestSupport {

    // J20: send to a member by e-mail, currency through the picker; the check shows fee and total,
    // the access password sends, the total is held from the sender until the receiver answers.
    @Test
    public void sendMoneyByEmail() throws Exception {
        MainTabActivity main = loginAs("ann@example.com");
        View tab = openTab(main, 1);
        tab.findViewById(R.id.currency_button).performClick();
        // The picker is not run. Its start intent is checked, and a USP answer is sent back as if
        // the user had picked it.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CurrencyActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("HKP", picker.getStringExtra("currency"));
        assertEquals("from", picker.getStringExtra("TYPE"));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("currency", "USP"));
        TransferActivity transfer = startTransfer(tab, R.id.send_segment, R.id.email_button, "ben@example.com", "100");
        // The 0.50 fee is added to the 100 sent, which gives the 100.50 total.
        assertEquals("0.50USP", text(transfer.getWindow().getDecorView(), R.id.fee_textView));
        assertEquals("100.50USP", text(transfer.getWindow().getDecorView(), R.id.total_textView));
        assertEquals("Ben (ben@example.com)", text(transfer.getWindow().getDecorView(), R.id.target_textView));
        confirmWithAccessPassword(transfer, ACCESS_PASSWORD);
        TransferResultActivity result = waitForStart(TransferResultActivity.class);
        View screen = result.getWindow().getDecorView();
        assertEquals(result.getString(R.string.transfer_send_success), text(screen, R.id.transfer_title_textView));
        assertEquals("ben@example.com", text(screen, R.id.target_textView));
        assertEquals("USP 100.00", text(screen, R.id.amount_textView));
        // The transfer screen's RESULT_OK is forwarded to main by hand, as the system would
        // forward it.
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        shadowOf(main).receiveResult(transfer.getIntent(), Activity.RESULT_OK, null);
        // the Transfer tab starts afresh
        View reset = main.findViewById(R.id.container);
        waitFor(() -> reset.findViewById(R.id.amount_editText) != null && text(reset, R.id.amount_editText).isEmpty());
        // USP falls from 200 to 99.5 because the whole 100.50 total is held. The receiver still
        // has 0 because it has not answered yet.
        assertEquals(99.5, backend.state().available("10001", "USP"), 0.001);
        assertEquals(0, backend.state().available("10002", "USP"), 0.001);
        // row(null, …) reads the newest history row. Its fields are joined by spaces, and "lunch"
        // is the remark that startTransfer always types.
        assertEquals("S 10001 10002 P 100.0 lunch",
                row(null, "type", "from_memberno", "to_memberno", "status", "amount", "remark"));
    }

    // J21: request by member number; nothing is held, the request waits for the payer.
    @Test
    public void requestMoneyByMemberNumber() throws Exception {
        MainTabActivity main = loginAs("ann@example.com");
        TransferActivity transfer = startTransfer(openTab(main, 1), R.id.request_segment, R.id.bombom_button,
                "10002", "20");
        // A request hides the payment method choice.
        assertEquals(View.GONE, transfer.findViewById(R.id.payment_method_view).getVisibility());
        confirmWithAccessPassword(transfer, ACCESS_PASSWORD);
        TransferResultActivity result = waitForStart(TransferResultActivity.class);
        assertEquals(result.getString(R.string.transfer_request_success),
                text(result.getWindow().getDecorView(), R.id.transfer_title_textView));
        // Nothing is held for a request, so 10001 keeps all 1000 HKP.
        assertEquals(1000, backend.state().available("10001", "HKP"), 0.001);
        assertEquals("R 10001 10002 P 20.0", row(null, "type", "from_memberno", "to_memberno", "status", "amount"));
    }

    // J22: a one-time send QR code: drawn from the link the stand-in gives, shared as a saved image.
    @Test
    public void sendQrCodeIsDrawnAndShared() throws Exception {
        MainTabActivity main = loginAs("ann@example.com");
        TransferResultActivity result = makeCode(main, R.id.send_segment, R.id.one_time_button, "50");
        String link = link(result);
        // The key is read back from the link itself, so this checks only the link's shape: host,
        // then API/qrcode.php, then the key parameter alone.
        assertEquals(backend.getHost() + "API/qrcode.php?key=" + Uri.parse(link).getQueryParameter("key"), link);
        ImageView image = result.findViewById(R.id.qrcode_imageView);
        waitFor(() -> image.getDrawable() != null);
        // Decoding the shown bitmap with ZXing proves that the image encodes exactly this link.
        assertEquals(link, decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        // 1000 − 50 = 950, so the code's amount is held as soon as it is made, with no fee.
        assertEquals(950, backend.state().available("10001", "HKP"), 0.001);

        result.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivityForResult().intent;
        // sharedFile checks what the chooser offers. Answering the chooser must then delete the
        // saved image.
        File saved = sharedFile(chooser);
        shadowOf(result).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(saved.exists());
    }

    // J23: the payment method button opens the list with the current choice; the choice comes back.
    @Test
    public void paymentMethodChoiceComesBack() {
        MainTabActivity main = loginAs("ann@example.com");
        TransferActivity transfer = startTransfer(openTab(main, 1), R.id.send_segment, R.id.email_button,
                "ben@example.com", "10");
        transfer.findViewById(R.id.payment_method_button).performClick();
        Intent open = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(PaymentMethodActivity.class.getName(), open.getComponent().getClassName());
        PaymentMethodActivity methods = Robolectric.buildActivity(PaymentMethodActivity.class, open).setup().get();
        RecyclerView list = methods.findViewById(R.id.recycler_view);
        // Position 2 is the third entry, and tapping it must finish the picker straight away.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(methods.isFinishing());
        // The picker's result code and intent are copied into the transfer screen's result, as the
        // system would deliver them.
        shadowOf(transfer).receiveResult(open, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        assertEquals("HSBC Bank B-5946", text(transfer.getWindow().getDecorView(), R.id.payment_method_button));
    }

    // J24: the QR tab lists the member's codes; a tap opens the detail screen, which gets the link.
    @Test
    public void qrTabListsCodesAndOpensDetails() {
        MainTabActivity main = loginAs("ann@example.com");
        String oneTime = link(makeCode(main, R.id.send_segment, R.id.one_time_button, "5"));
        String multi = link(makeCode(main, R.id.request_segment, R.id.multi_time_button, "7"));
        // Index 2 is the QR tab.
        RecyclerView list = openTab(main, 2).findViewById(R.id.recycler_view);
        // The adapter can report both items before the second row is laid out, so the test also
        // waits for that row's holder.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 holds the multi-time request, which was made second. Its name joins the QR
        // label and the multi-time label in brackets. The request shows a positive amount and the
        // one-time send a negative one.
        assertEquals(main.getString(R.string.qrcode) + "(" + main.getString(R.string.transfer_option_multitime) + ")",
                text(first, R.id.tv_name));
        assertEquals("7.00HKP", text(first, R.id.tv_money));
        assertEquals("-5.00HKP", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_money));
        first.performClick();
        // A multi-time row opens MultiQRCodeActivity with the item under "history". A one-time row
        // opens HistoryDetailsActivity with the item under "history_item".
        MultiQRCodeActivity multiDetail = waitForStart(MultiQRCodeActivity.class);
        assertEquals(multi, ((HistoryItem) multiDetail.getIntent().getSerializableExtra("history")).getLink());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        HistoryDetailsActivity detail = waitForStart(HistoryDetailsActivity.class);
        assertEquals(oneTime, ((HistoryItem) detail.getIntent().getSerializableExtra("history_item")).getLink());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.qr_code_view).getVisibility());
    }

    // J25: another member scans the send code (the scanner's answer as its activity result),
    // confirms with the access password and collects the held amount.
    @Test
    public void scanSendCodeAndCollect() {
        String link = link(makeCode(loginAs("ann@example.com"), R.id.send_segment, R.id.one_time_button, "50"));
        MainTabActivity main = loginAs("ben@example.com");
        // The code is made by member 10001, and member 10002 scans it.
        QRCodeDetailActivity detail = lookedUp(scan(main, link));
        View screen = detail.getWindow().getDecorView();
        assertEquals("50.00HKP", text(screen, R.id.amount_textView));
        detail.findViewById(R.id.confirm_button).performClick();
        // The access password goes into the dialog that the confirm button raised.
        answerDialog(ACCESS_PASSWORD);
        waitFor(() -> dialogShows(detail.getString(R.string.confirm_qrcode_success)));
        // The detail screen finishes only after the success dialog is cancelled.
        ShadowDialog.getLatestDialog().cancel();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The sender stays at 950 because the 50 was held when the code was made. The scanner
        // rises to 500, which implies a start of 450.
        assertEquals(950, backend.state().available("10001", "HKP"), 0.001);
        assertEquals(500, backend.state().available("10002", "HKP"), 0.001);

        // The same one-time link can be scanned and looked up again, but confirming it is refused
        // as expired.
        QRCodeDetailActivity again = lookedUp(scan(main, link));
        again.findViewById(R.id.confirm_button).performClick();
        assertTrue(dialogShows("QRCode expired"));
        // the first confirmation's RESULT_OK takes the host to the History tab
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.tab_activity), main.getSupportActionBar().getTitle());
    }

    // A code's link with more than one query parameter is looked up whole.
    @Test
    public void scannedLinkWithSeveralParametersIsLookedUpWhole() {
        String link = link(makeCode(loginAs("ann@example.com"), R.id.send_segment, R.id.one_time_button, "50"));
        // Before the scan, the backend row is relinked to the longer text. Finding the 50.00 code
        // therefore shows that the lookup used the whole scanned text, "&lang=en" included.
        String longer = link + "&lang=en";
        TransferRows.relink(backend.state(), Uri.parse(link).getQueryParameter("key"), longer);
        QRCodeDetailActivity detail = lookedUp(scan(loginAs("ben@example.com"), longer));
        assertEquals("50.00HKP", text(detail.getWindow().getDecorView(), R.id.amount_textView));
    }

    // J26: a multi-time request code: each scanner pays, the detail lists the payers, cancel ends it.
    @Test
    public void multiTimeCodeShowsPayersAndCancels() throws Exception {
        MainTabActivity ann = loginAs("ann@example.com");
        TransferResultActivity made = makeCode(ann, R.id.request_segment, R.id.multi_time_button, "20");
        assertEquals(made.getString(R.string.transfer_option_multitime),
                text(made.getWindow().getDecorView(), R.id.request_type_textView));
        String link = link(made);
        // Multi-time links carry a K parameter, while the one-time send link uses key.
        assertTrue(link.startsWith(backend.getHost() + "API/qrcode.php?K="));
        QRCodeDetailActivity pay = lookedUp(scan(loginAs("ben@example.com"), link));
        pay.findViewById(R.id.confirm_button).performClick();
        answerDialog(ACCESS_PASSWORD);
        waitFor(() -> dialogShows(pay.getString(R.string.confirm_qrcode_success)));
        // The scanner pays 20 with no fee: 450 − 20 = 430, and the requester gets 1000 + 20 =
        // 1020.
        assertEquals(430, backend.state().available("10002", "HKP"), 0.001);
        assertEquals(1020, backend.state().available("10001", "HKP"), 0.001);

        // The requester logs in again to see the code's payers and to cancel it.
        ann = loginAs("ann@example.com");
        RecyclerView list = openTab(ann, 2).findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MultiQRCodeActivity multi = waitForStart(MultiQRCodeActivity.class);
        RecyclerView payers = multi.findViewById(R.id.recycler_view);
        waitFor(() -> payers.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ben", text(payers.findViewHolderForAdapterPosition(0).itemView, R.id.name_textView));
        assertEquals(multi.getString(R.string.active), text(multi.getWindow().getDecorView(), R.id.status_textView));
        ImageView image = multi.findViewById(R.id.qrcode_imageView);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(link, decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        // On this screen the QR image itself starts the share.
        image.performClick();
        Intent chooser = shadowOf(multi).getNextStartedActivityForResult().intent;
        File saved = sharedFile(chooser);
        shadowOf(multi).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(saved.exists());
        multi.findViewById(R.id.btn_cancel).performClick();
        answerDialog(ACCESS_PASSWORD);
        waitFor(multi::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        // The row is found by the link's K value. It must read C as status and multitime as
        // option.
        assertEquals("C multitime", row(Uri.parse(link).getQueryParameter("K"), "status", "option"));
    }

    // --- rules and branches the jobs rest on ---

    @Test
    public void qrCodeTaskBitmapEncodesTheLink() {
        String link = "http://127.0.0.1:8080/API/qrcode.php?K=SR1234";
        Bitmap[] drawn = new Bitmap[1];
        // A one-element array holds the bitmap, because the lambda can only write through an
        // effectively final reference. The bitmap arrives through the callback, so the test waits
        // for it.
        new QrCodeTask(link, 300, 300, "#ff333333", bitmap -> drawn[0] = bitmap).execute();
        waitFor(() -> drawn[0] != null);
        assertEquals(300, drawn[0].getWidth());
        assertEquals(link, decode(drawn[0]));
    }

    @Test
    public void checkShowsFeeAndTotalOnlyForMembers() {
        loginAs("ann@example.com");
        // The expected values fit a fee of half a percent rounded to cents: 33.33 × 0.005 =
        // 0.16665 → 0.17, and 33.33 + 0.17 = 33.50. The order with no target gets no fee, so its
        // total equals its amount.
        TransferActivity member = checked(new OrderInfo(0, 1, "10002", "HKP", 33.33, ""));
        assertEquals("0.17HKP", text(member.getWindow().getDecorView(), R.id.fee_textView));
        assertEquals("33.50HKP", text(member.getWindow().getDecorView(), R.id.total_textView));
        TransferActivity qrCode = checked(new OrderInfo(1, 3, "", "HKP", 33.33, ""));
        assertEquals("0.00HKP", text(qrCode.getWindow().getDecorView(), R.id.fee_textView));
        assertEquals("33.33HKP", text(qrCode.getWindow().getDecorView(), R.id.total_textView));
    }

    @Test
    public void transferErrorCodesShowTheirMessages() {
        loginAs("ann@example.com");
        // Each case starts TransferActivity directly from an order. The check itself raises the
        // error dialog, before any confirm.
        Object[][] cases = {{"nobody@example.com", 10.0, R.string.error_BigPay_member},
                {"ann@example.com", 10.0, R.string.error_myself}};
        for (Object[] c : cases) {
            TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, new Intent().putExtra(
                    "transfer_action", new OrderInfo(0, 0, (String) c[0], "HKP", (Double) c[1], ""))).setup().get();
            waitFor(() -> dialogShows(transfer.getString((Integer) c[2])));
        }
        // At the same rate, 1000 HKP carries a 5.00 fee, so the 1005.00 total is more than the
        // 1000 available. The balance error comes after the password.
        TransferActivity tooMuch = checked(new OrderInfo(0, 0, "ben@example.com", "HKP", 1000, ""));
        confirmWithAccessPassword(tooMuch, ACCESS_PASSWORD);
        waitFor(() -> dialogShows(tooMuch.getString(R.string.error_balance)));
        TransferActivity transfer = checked(new OrderInfo(0, 0, "ben@example.com", "HKP", 10, ""));
        confirmWithAccessPassword(transfer, "wrong");
        waitFor(() -> dialogShows(transfer.getString(R.string.error_access_pw)));
        // Neither failed attempt moves any money.
        assertEquals(1000, backend.state().available("10001", "HKP"), 0.001);
    }

    @Test
    public void scanBranches() {
        MainTabActivity ann = loginAs("ann@example.com");
        String link = link(makeCode(ann, R.id.request_segment, R.id.one_time_button, "600"));
        // Scanning one's own code shows the "to" label. Confirm is refused before any password is
        // asked.
        QRCodeDetailActivity own = lookedUp(scan(ann, link));
        assertEquals(own.getString(R.string.transfer_to_label), text(own.getWindow().getDecorView(), R.id.dir_textView));
        own.findViewById(R.id.confirm_button).performClick();
        assertTrue(dialogShows(own.getString(R.string.qrcode_error_isyou)));

        MainTabActivity ben = loginAs("ben@example.com");
        // The 600 HKP request is more than the scanner holds, so paying fails with the balance
        // error.
        QRCodeDetailActivity tooMuch = lookedUp(scan(ben, link));
        tooMuch.findViewById(R.id.confirm_button).performClick();
        answerDialog(ACCESS_PASSWORD);
        waitFor(() -> dialogShows(tooMuch.getString(R.string.error_balance)));

        // An unknown key brings the backend's not-found message, and closing that dialog finishes
        // the screen.
        QRCodeDetailActivity unknown = scan(ben, backend.getHost() + "API/qrcode.php?key=SR9999");
        waitFor(() -> dialogShows("QR code not found"));
        ShadowDialog.getLatestDialog().cancel();
        waitFor(unknown::isFinishing);

        // A link that is not from the backend shows the fail message on main instead of opening a
        // detail screen.
        scanResult(ben, "http://example.com/x?y=1");
        assertTrue(dialogShows(ben.getString(R.string.qrcode_fail_msg)));
    }

    @Test
    public void amountIsTakenUnderACommaDecimalLocale() {
        MainTabActivity main = loginAs("ann@example.com");
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so this checks that "12.5" still gives
        // 12.5. The finally block restores the old default so that later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            TransferActivity transfer = startTransfer(openTab(main, 1), R.id.send_segment, R.id.email_button,
                    "ben@example.com", "12.5");
            assertEquals(12.5, ((OrderInfo) transfer.getIntent().getSerializableExtra("transfer_action")).getAmount(), 0.001);
        } finally {
            Locale.setDefault(locale);
        }
    }

    // The share chooser outlives a recreated screen: the new screen still deletes the saved image.
    @Test
    public void recreatedQrScreensDeleteTheSharedImage() {
        loginAs("ann@example.com");
        // One item and one intent carry every extra that the three screens read, so the same
        // intent starts each of them.
        HistoryItem item = new HistoryItem("R", "SR9", "10001", "", "HKP", 7.0, "20240131", "153000", "A", "T9", "REF9");
        item.setFromMemberName("Ann");
        item.setToMemberName("");
        item.setExtra(true, 2, "");
        item.setLink(backend.getHost() + "API/qrcode.php?K=SR9");
        Intent intent = new Intent().putExtra("history", item).putExtra("history_item", item)
                .putExtra("transfer_action", new OrderInfo(1, 2, "Ann", "HKP", 7.0, "")).putExtra("qrcode_link", item.getLink());
        for (Class<? extends Activity> type : Arrays.asList(MultiQRCodeActivity.class, HistoryDetailsActivity.class,
                TransferResultActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            ImageView image = screen.get().findViewById(R.id.qrcode_imageView);
            waitFor(() -> image.getDrawable() != null);
            // MultiQRCodeActivity shares when its image is tapped; the other two screens use
            // share_btn.
            screen.get().findViewById(type == MultiQRCodeActivity.class ? R.id.qrcode_imageView : R.id.share_btn).performClick();
            Intent chooser = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
            File saved = sharedFile(chooser);
            // recreate() destroys the activity and builds it again. The chooser's answer goes to
            // the new instance, which must still delete the file.
            shadowOf(screen.recreate().get()).receiveResult(chooser, Activity.RESULT_OK, null);
            assertFalse(saved.exists());
        }
    }

    // Rows are reused while scrolling: only the row of the current currency shows the tick.
    @Test
    public void currencyPickersTickOnlyTheCurrentChoiceWhileScrolling() {
        MainTabActivity main = loginAs("ann@example.com");
        View tab = openTab(main, 1);
        tab.findViewById(R.id.request_segment).performClick();
        tab.findViewById(R.id.currency_button).performClick();
        Intent currencies = shadowOf(main).getNextStartedActivityForResult().intent;
        // Both pickers are checked the same way: the one the tab starts, and a
        // CurrencySelectionActivity given HKP.
        for (Activity picker : Arrays.asList(Robolectric.buildActivity(CurrencyActivity.class, currencies).setup().get(),
                Robolectric.buildActivity(CurrencySelectionActivity.class, new Intent().putExtra("currency", "HKP")).setup().get())) {
            RecyclerView list = picker.findViewById(R.id.recycler_view);
            // With more than six currencies, scrolling a one-row list binds many positions to
            // reused row views.
            waitFor(() -> list.getAdapter().getItemCount() > 6);
            // Only position 0, the current HKP, may show the tick, both scrolling down and then
            // back up.
            assertEquals("[0]", shownWhileScrolling(list, R.id.tick_imageView, 5000));
            assertEquals("[0]", shownWhileScrolling(list, R.id.tick_imageView, -5000));
        }
    }

    // --- helpers ---

    /** Lays the list out one row high and scrolls it by dy; the positions seen showing the view with the id. */
    static String shownWhileScrolling(RecyclerView list, int id, int dy) {
        // An exact 1080×60 size keeps most rows off screen, so scrolling rebinds the same few
        // views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60);
        java.util.Set<Integer> shown = new java.util.TreeSet<>();
        // Takes 51 samples and scrolls dy/50 between them. For dy = 5000 that is 100 px per step;
        // integer division drops any remainder. The TreeSet keeps positions sorted and unique, so
        // the result reads like "[0]".
        for (int step = 0; step <= 50; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) {
                    shown.add(list.getChildAdapterPosition(list.getChildAt(i)));
                }
            }
            list.scrollBy(0, dy / 50);
        }
        return shown.toString();
    }

    /** Selects the tab and returns its view once its first answer is in. */
    static View openTab(MainTabActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        View container = main.findViewById(R.id.container);
        // The Transfer tab (index 1) is ready when its currency button exists. Any other tab is
        // ready when its list exists.
        int marker = index == 1 ? R.id.currency_button : R.id.recycler_view;
        waitFor(() -> container.findViewById(marker) != null);
        if (index == 1) {
            // The Transfer tab is also awaited until its currency button shows HKP, the currency
            // these tests start from.
            waitFor(() -> "HKP".equals(text(container, R.id.currency_button)));
        }
        return container;
    }

    /** Fills the Transfer tab, presses its button and returns the TransferActivity after its check. */
    static TransferActivity startTransfer(View tab, int segment, int option, String target, String amount) {
        tab.findViewById(segment).performClick();
        tab.findViewById(option).performClick();
        // The e-mail option fills the e-mail field; any other option fills the member-number
        // field.
        int targetField = option == R.id.email_button ? R.id.email_editText : R.id.bom_editText;
        ((EditText) tab.findViewById(targetField)).setText(target);
        ((EditText) tab.findViewById(R.id.amount_editText)).setText(amount);
        ((EditText) tab.findViewById(R.id.remark_editText)).setText("lunch");
        tab.findViewById(R.id.transfer_action_button).performClick();
        TransferActivity transfer = waitForStart(TransferActivity.class);
        // Returns only after the latest dialog has closed, so the caller meets a settled screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return transfer;
    }

    /**
     * Starts TransferActivity straight from an order, skipping the tab. Like startTransfer, it
     * waits for the latest dialog to close.
     */
    static TransferActivity checked(OrderInfo order) {
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent().putExtra("transfer_action", order)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return transfer;
    }

    /** Makes a QR code through the Transfer tab; returns the result screen. */
    static TransferResultActivity makeCode(MainTabActivity main, int segment, int option, String amount) {
        // A QR code has no target, so the target field is left empty.
        TransferActivity transfer = startTransfer(openTab(main, 1), segment, option, "", amount);
        confirmWithAccessPassword(transfer, ACCESS_PASSWORD);
        return waitForStart(TransferResultActivity.class);
    }

    static void confirmWithAccessPassword(TransferActivity transfer, String code) {
        transfer.findViewById(R.id.confirm_button).performClick();
        answerDialog(code);
    }

    /** Scans from the QR tab's menu; the scanner's answer comes back as its activity result. */
    static void scanResult(MainTabActivity main, String text) {
        openTab(main, 2);
        // The scanner is not run. Its ZXing intent is checked, and the text comes back under
        // SCAN_RESULT.
        shadowOf(main).clickMenuItem(R.id.action_scan);
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.CaptureActivity", scanner.getComponent().getClassName());
        assertEquals("QR_CODE_MODE", scanner.getStringExtra("SCAN_MODE"));
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    static QRCodeDetailActivity scan(MainTabActivity main, String link) {
        scanResult(main, link);
        return waitForStart(QRCodeDetailActivity.class);
    }

    /** The detail screen once keyinfo answered (all codes here are Ann's). */
    static QRCodeDetailActivity lookedUp(QRCodeDetailActivity detail) {
        waitFor(() -> "Ann".equals(text(detail.getWindow().getDecorView(), R.id.target_textView)));
        return detail;
    }

    /** Fields of the stand-in's history row with the key, or of its newest row. */
    String row(String srKey, String... keys) throws Exception {
        // Walks back from the newest row until sr_key matches. With a null srKey the loop never
        // runs and the newest row is used. If nothing matches, i reaches -1 and getJSONObject
        // throws, which fails the test.
        JSONArray rows = backend.state().transferRows();
        int i = rows.length() - 1;
        while (srKey != null && !srKey.equals(rows.getJSONObject(i).getString("sr_key"))) {
            i--;
        }
        StringBuilder fields = new StringBuilder();
        for (String key : keys) {
            // Values are joined by single spaces, for example "R 10001 10002 P 20.0".
            fields.append(fields.length() == 0 ? "" : " ").append(rows.getJSONObject(i).get(key));
        }
        return fields.toString();
    }

    static String link(TransferResultActivity result) {
        // The link comes from the extra "qrcode_link" on the intent that started the result
        // screen.
        return result.getIntent().getStringExtra("qrcode_link");
    }

    /** The saved image that the share chooser offers. */
    static File sharedFile(Intent chooser) {
        // The chooser must wrap an ACTION_SEND of a JPEG given as a file URI. The file must be
        // named bigpay_qrcode_… and be non-empty, so that callers can check afterwards that it was
        // deleted.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", uri.getScheme());
        File saved = new File(uri.getPath());
        assertTrue(saved.getName().startsWith("bigpay_qrcode_") && saved.length() > 0);
        return saved;
    }

    static String decode(Bitmap bitmap) {
        // getPixels fills ARGB ints row by row, with the width as stride. ZXing then turns them
        // into luminance, binarizes them and reads the QR code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Any decode failure, such as no code found, becomes an AssertionError, so the test
            // fails with the cause attached.
            throw new AssertionError(e);
        }
    }
}
