/*
 * Robolectric tests that drive the wallet's Accounts screens against the stub backend, checking
 * both the rendered list and the rows the stub stores for one user. Each test logs in, opens the
 * accounts list, acts through the UI, then compares list rows and stored rows. The helpers share
 * one flow: openAccounts waits for a given row count, openRow and chooseAdd open child screens,
 * and finishTo hands a finished child's result back to the list and waits for the list to get a
 * new adapter. Other tests cover refusals on empty fields, expired sessions and an unreachable
 * backend.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.app.bombom.bigpay.activity.CurrentBankActivity;
import com.app.bombom.bigpay.activity.LoginActivity;
import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.activity.wallet.account.AccountsActivity;
import com.app.bombom.bigpay.activity.wallet.account.AccountsAddBankActivity;
import com.app.bombom.bigpay.activity.wallet.account.AccountsAddCardActivity;
import com.app.bombom.bigpay.activity.wallet.account.AccountsBankDetailActivity;
import com.app.bombom.bigpay.activity.wallet.account.AccountsCardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stub.backend.BankRows;

/** Bank accounts and cards (Wallet tab, Accounts): list, add, detail, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest extends LoginTestSupport {

    /**
     * User id under which the stub backend keeps Ann's accounts and session; stored() and
     * expireSession both key on it, while login uses her email.
     */
    private static final String ANN = "10001";

    /**
     * Logs in, taps the wallet's accounts button and waits until the list shows exactly the
     * expected number of rows, so callers start from a fully loaded list; with nothing seeded
     * there are two rows, one bank account and one card.
     */
    private AccountsActivity openAccounts(int rows) {
        MainTabActivity main = loginAs("ann@example.com");
        main.findViewById(R.id.btn_accounts_detail).performClick();
        AccountsActivity accounts = waitForStart(AccountsActivity.class);
        waitFor(() -> rows(accounts).size() == rows);
        return accounts;
    }

    /** The list's rows as "name / type / number", laid out as the grid shows them. */
    private static List<String> rows(AccountsActivity accounts) {
        RecyclerView list = accounts.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // With no adapter yet, because the load has not finished or was refused, the result is an
        // empty list rather than a failure.
        if (list.getAdapter() != null) {
            // Robolectric gives the RecyclerView no real layout pass, so it is measured and laid
            // out at a fixed 1080x1920 size to make the adapter bind child views; only rows that
            // fit in that area become children and are counted.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Each row becomes "name / type / number", e.g. "HARBOUR Bank / Saving / B-0882
                // (default)".
                rows.add(text(row, R.id.current_account) + " / " + text(row, R.id.current_account_title)
                        + " / " + text(row, R.id.account));
            }
        }
        return rows;
    }

    /**
     * Clicks the laid-out child at the given index, counting from the first child bound by the
     * last layout, and waits for a detail screen of the given class; the list must already have
     * been laid out, which openAccounts does through rows.
     */
    private static <T extends Activity> T openRow(AccountsActivity accounts, int row, Class<T> detail) {
        ((RecyclerView) accounts.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        return waitForStart(detail);
    }

    /** The menu's add button, then one choice of its dialog. */
    private static void chooseAdd(AccountsActivity accounts, int choice) {
        shadowOf(accounts).clickMenuItem(R.id.add_account_button);
        // The choice is looked up in the most recently shown dialog, which is the add menu's
        // dialog because nothing else is shown after the menu click.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private static AccountsAddBankActivity openBankForm(AccountsActivity accounts) {
        chooseAdd(accounts, R.id.btn_bank_account);
        AccountsAddBankActivity form = waitForStart(AccountsAddBankActivity.class);
        // The spinners are filled after the form starts; waiting for 2 account types and 3 bank
        // names keeps later setSelection calls from landing on an empty spinner.
        waitFor(() -> ((Spinner) form.findViewById(R.id.sp_bank_type)).getCount() == 2
                && ((Spinner) form.findViewById(R.id.sp_bank_name)).getCount() == 3);
        return form;
    }

    /** Waits for the screen to finish, then hands its result to the list, as Android would. */
    private static void finishTo(AccountsActivity accounts, Activity child) {
        waitFor(child::isFinishing);
        // The current adapter is kept so the reload can be recognised: the list counts as
        // refreshed once a different adapter object is set.
        RecyclerView.Adapter before = ((RecyclerView) accounts.findViewById(R.id.recycler_view)).getAdapter();
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // child's intent, result code and result data are delivered to the list by hand.
        shadowOf(accounts).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        waitFor(() -> ((RecyclerView) accounts.findViewById(R.id.recycler_view)).getAdapter() != before);
    }

    /** Opens the expiry picker, picks the month so many years ahead and confirms; returns the year. */
    private static int pickExpiry(Activity form, int yearsAhead, int month) {
        form.findViewById(R.id.edt_exp_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year is relative to today so the expiry stays in the future: with yearsAhead 2 in
        // current year Y the picker is set to Y+2.
        int year = Calendar.getInstance().get(Calendar.YEAR) + yearsAhead;
        // The month is the zero-based Calendar constant, so Calendar.JUNE (5) is shown as "/06";
        // the day is fixed at 1 because the form shows only year and month.
        picker.updateDate(year, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks lets the date-set callback fill the field before
        // the caller reads or submits it.
        shadowOf(Looper.getMainLooper()).idle();
        return year;
    }

    /**
     * Presses a button of the latest dialog, which must be an AlertDialog such as the delete
     * confirmation; pass DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private static void confirmDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /**
     * The stub's rows for Ann as short strings, bank accounts before cards, e.g. "B-0882 HARBOUR
     * S*"; in these tests the trailing star moves to whichever row was set as default.
     */
    private List<String> stored() {
        return BankRows.of(backend.state(), ANN);
    }

    private static String toast() {
        // String.valueOf turns the toast's CharSequence into a String so equals checks work; when
        // no toast was shown it yields "null", which matches no expected text.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listShowsBankAccountsThenCards() {
        AccountsActivity accounts = openAccounts(2);
        // Bank accounts come before cards, and each kind keeps its own default, so both seeded
        // rows show "(default)".
        assertEquals(Arrays.asList("HARBOUR Bank / Saving / B-0882 (default)", "Visa Card / VISA / C-8004 (default)"),
                rows(accounts));
        shadowOf(accounts).clickMenuItem(R.id.add_account_button);
        // The dialog's root view is taken so the texts of all choices can be searched, not just
        // the bank button.
        View choices = ShadowDialog.getLatestDialog().findViewById(R.id.btn_bank_account).getRootView();
        assertTrue(contains(choices, accounts.getString(R.string.add_bank)));
        assertTrue(contains(choices, "Add debit card") && contains(choices, "Add credit card"));
        choices.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addBankAccountStoresItAndTheListShowsIt() {
        AccountsActivity accounts = openAccounts(2);
        AccountsAddBankActivity form = openBankForm(accounts);
        Spinner banks = form.findViewById(R.id.sp_bank_name);
        Spinner types = form.findViewById(R.id.sp_bank_type);
        // Position 1 of each spinner is checked before it is selected, so the stored "PEAK C" row
        // follows from these two entries.
        assertEquals("Peak", banks.getItemAtPosition(1));
        assertEquals("Current", types.getItemAtPosition(1));
        banks.setSelection(1);
        types.setSelection(1);
        type(form, R.id.edt_bank_account_no, "998877665544");
        type(form, R.id.edt_account_english_name, "Ann Lee");
        type(form, R.id.edt_bank_address1, "2 Peak Road");
        form.findViewById(R.id.btn_create).performClick();
        finishTo(accounts, form);
        assertEquals(form.getString(R.string.action_success), toast());
        // The new account is stored by its last four digits, 998877665544 giving B-5544, with type
        // C for Current and no star, because HARBOUR stays the bank default.
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "B-5544 PEAK C", "C-8004 VISA 202812*"), stored());
        waitFor(() -> rows(accounts).size() == 3);
        // It is listed at index 1, after the default bank account and before the card.
        assertEquals("PEAK Bank / Current / B-5544", rows(accounts).get(1));
    }

    @Test
    public void addCreditCardWithPickedExpiryStoresItAndTheListShowsIt() {
        AccountsActivity accounts = openAccounts(2);
        chooseAdd(accounts, R.id.btn_credit_card);
        AccountsAddCardActivity form = waitForStart(AccountsAddCardActivity.class);
        RadioGroup brands = form.findViewById(R.id.card_type_Radio);
        ((RadioButton) brands.getChildAt(1)).performClick();
        type(form, R.id.edt_card_number, "5100000000001234");
        int year = pickExpiry(form, 2, Calendar.JUNE);
        assertEquals(year + "/06", text(form.getWindow().getDecorView(), R.id.edt_exp_date));
        type(form, R.id.edt_csc, "123");
        type(form, R.id.edt_card_address1, "2 Peak Road");
        form.findViewById(R.id.btn_create).performClick();
        finishTo(accounts, form);
        // The card keeps its last four digits, 1234, and stores the expiry as year then two-digit
        // month, so Y+2 and June give "(Y+2)06".
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "C-8004 VISA 202812*", "C-1234 MAST " + year + "06"), stored());
        waitFor(() -> rows(accounts).size() == 3);
        assertEquals("Master Card / MAST / C-1234", rows(accounts).get(2));
    }

    @Test
    public void bankDetailMakesDefaultThenDeletesAndTheNextBecomesDefault() {
        // A second, non-default bank account is seeded so there is a row to promote; its number
        // ends in 5566 and type C reads as Current.
        BankRows.addBankAccount(backend.state(), ANN, "ISLAND", "C", "112233445566");
        AccountsActivity accounts = openAccounts(3);
        // Index 1 is the seeded account, listed after HARBOUR and before the card.
        AccountsBankDetailActivity detail = openRow(accounts, 1, AccountsBankDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        assertEquals("ISLAND Bank", text(shown, R.id.accounts_detail_account));
        assertEquals("Current", text(shown, R.id.accounts_type));
        assertEquals("B-5566", text(shown, R.id.account_number));
        assertEquals("N", text(shown, R.id.is_default));
        detail.findViewById(R.id.btn_set_default).performClick();
        finishTo(accounts, detail);
        assertEquals(detail.getString(R.string.set_default_bank), toast());
        // Setting a default moves the star from HARBOUR to ISLAND; the card's star is untouched,
        // since banks and cards each hold their own default.
        assertEquals(Arrays.asList("B-0882 HARBOUR S", "B-5566 ISLAND C*", "C-8004 VISA 202812*"), stored());

        detail = openRow(accounts, 1, AccountsBankDetailActivity.class);
        assertEquals("Y", text(detail.getWindow().getDecorView(), R.id.is_default));
        detail.findViewById(R.id.btn_remove_account).performClick();
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        finishTo(accounts, detail);
        assertEquals(detail.getString(R.string.remove_bank), toast());
        // Deleting the default account hands the star back to the remaining bank account, which
        // the reopened detail at row 0 then shows as Y.
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "C-8004 VISA 202812*"), stored());
        waitFor(() -> rows(accounts).size() == 2);
        detail = openRow(accounts, 0, AccountsBankDetailActivity.class);
        assertEquals("Y", text(detail.getWindow().getDecorView(), R.id.is_default));
    }

    @Test
    public void cardDetailMakesDefaultThenDeletesAfterConfirming() {
        // Seeds a second card with expiry "203001", which the detail shows as "2030/01".
        BankRows.addCard(backend.state(), ANN, "UION", "6200000000005678", "203001");
        AccountsActivity accounts = openAccounts(3);
        // Row 2 is the new card: the bank row and the VISA card come before it.
        AccountsCardDetailActivity detail = openRow(accounts, 2, AccountsCardDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        assertEquals("UION", text(shown, R.id.accounts_detail_account));
        assertEquals("C-5678", text(shown, R.id.account_number));
        assertEquals("2030/01", text(shown, R.id.expiry_date));
        assertEquals("N", text(shown, R.id.is_default));
        detail.findViewById(R.id.btn_set_default).performClick();
        finishTo(accounts, detail);
        assertEquals(detail.getString(R.string.set_default_card), toast());
        // Only the card default moves; the bank account keeps its star.
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "C-8004 VISA 202812", "C-5678 UION 203001*"), stored());

        // Row 1 is now the VISA card, no longer the default.
        detail = openRow(accounts, 1, AccountsCardDetailActivity.class);
        detail.findViewById(R.id.btn_remove_account).performClick();
        // Cancelling the confirmation must leave the screen open and delete nothing; the same
        // button is then pressed again and confirmed.
        confirmDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.btn_remove_account).performClick();
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        finishTo(accounts, detail);
        assertEquals(detail.getString(R.string.remove_card), toast());
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "C-5678 UION 203001*"), stored());
        waitFor(() -> rows(accounts).size() == 2);
        // With the VISA card gone, the remaining card sits at row 1 and shows as the default.
        assertEquals("Union Card / UION / C-5678 (default)", rows(accounts).get(1));
    }

    /** Presses the form's create button; it must refuse with the toast and focus the field. */
    private static void refusedAt(Activity form, int field) {
        // Earlier toasts are cleared so a stale message cannot satisfy the check.
        ShadowToast.reset();
        form.findViewById(R.id.btn_create).performClick();
        assertEquals(form.getString(R.string.toast_add_bank_and_card_empty), toast());
        assertFalse(form.isFinishing());
        // View.NO_ID skips the focus check for refusals that point at no single field.
        assertTrue(field == View.NO_ID || form.findViewById(field).isFocused());
    }

    @Test
    public void bankFormRefusesEachEmptyFieldInFormOrder() {
        AccountsActivity accounts = openAccounts(2);
        AccountsAddBankActivity form = openBankForm(accounts);
        // The address is filled first so the missing account number and name are reported on their
        // own; it is cleared at the end to check the last field alone.
        type(form, R.id.edt_bank_address1, "2 Peak Road");
        refusedAt(form, R.id.edt_bank_account_no);
        // A value of only spaces is refused just like an empty field.
        type(form, R.id.edt_bank_account_no, "  ");
        refusedAt(form, R.id.edt_bank_account_no);
        type(form, R.id.edt_bank_account_no, "998877665544");
        refusedAt(form, R.id.edt_account_english_name);
        type(form, R.id.edt_account_english_name, "Ann Lee");
        type(form, R.id.edt_bank_address1, "");
        refusedAt(form, R.id.edt_bank_address1);
        // None of the refused presses changed the stored rows.
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "C-8004 VISA 202812*"), stored());
    }

    @Test
    public void creditCardNeedsABrandAndDebitCardIsTheAppsOwnOnceItHasAnExpiry() {
        AccountsActivity accounts = openAccounts(2);
        chooseAdd(accounts, R.id.btn_credit_card);
        AccountsAddCardActivity credit = waitForStart(AccountsAddCardActivity.class);
        type(credit, R.id.edt_card_number, "5100000000001234");
        type(credit, R.id.edt_csc, "123");
        type(credit, R.id.edt_card_address1, "2 Peak Road");
        pickExpiry(credit, 1, Calendar.MARCH);
        // With no brand chosen, the credit form refuses even though number, code, address and
        // expiry are filled, and it focuses no field.
        refusedAt(credit, View.NO_ID);

        chooseAdd(accounts, R.id.btn_debit_card);
        AccountsAddCardActivity debit = waitForStart(AccountsAddCardActivity.class);
        // The debit form hides the brand choice; its card is stored under the BBMA brand.
        assertEquals(View.GONE, debit.findViewById(R.id.card_type_Radio).getVisibility());
        type(debit, R.id.edt_card_number, "8800000000004321");
        type(debit, R.id.edt_csc, "321");
        type(debit, R.id.edt_card_address1, "2 Peak Road");
        // Everything except the expiry is filled, so the refusal must point at the expiry field.
        refusedAt(debit, R.id.edt_exp_date);
        int year = pickExpiry(debit, 3, Calendar.DECEMBER);
        debit.findViewById(R.id.btn_create).performClick();
        finishTo(accounts, debit);
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "C-8004 VISA 202812*", "C-4321 BBMA " + year + "12"), stored());
        waitFor(() -> rows(accounts).size() == 3);
        assertEquals("BBMA Card / BBMA / C-4321", rows(accounts).get(2));
    }

    @Test
    public void expiredSessionSendsTheListAndTheBankFormToLogin() {
        MainTabActivity main = loginAs("ann@example.com");
        // Expiring the session before the list loads sends the user to login, and the list never
        // gets an adapter.
        backend.state().expireSession(ANN);
        main.findViewById(R.id.btn_accounts_detail).performClick();
        AccountsActivity accounts = waitForStart(AccountsActivity.class);
        waitForStart(LoginActivity.class);
        assertEquals(null, ((RecyclerView) accounts.findViewById(R.id.recycler_view)).getAdapter());

        accounts = openAccounts(2);
        backend.state().expireSession(ANN);
        // With the list already loaded, an expired session is caught when the bank form opens,
        // which also leads to login.
        chooseAdd(accounts, R.id.btn_bank_account);
        waitForStart(AccountsAddBankActivity.class);
        waitForStart(LoginActivity.class);
    }

    @Test
    public void refusedChangesLeaveTheScreensOpenAndTheStateAsItWas() {
        BankRows.addBankAccount(backend.state(), ANN, "ISLAND", "C", "112233445566");
        AccountsActivity accounts = openAccounts(3);
        // Three screens are open at once, the filled bank form and both detail screens, so one
        // expired session is tested against create, set-default and delete.
        AccountsAddBankActivity form = openBankForm(accounts);
        type(form, R.id.edt_bank_account_no, "998877665544");
        type(form, R.id.edt_account_english_name, "Ann Lee");
        type(form, R.id.edt_bank_address1, "2 Peak Road");
        AccountsBankDetailActivity bank = openRow(accounts, 1, AccountsBankDetailActivity.class);
        AccountsCardDetailActivity card = openRow(accounts, 2, AccountsCardDetailActivity.class);
        backend.state().expireSession(ANN);
        ShadowToast.reset();
        form.findViewById(R.id.btn_create).performClick();
        bank.findViewById(R.id.btn_set_default).performClick();
        card.findViewById(R.id.btn_remove_account).performClick();
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        // The wait ends once every dialog shown, loading dialogs included, has closed, so the
        // checks below follow the three refused requests.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        assertFalse(form.isFinishing() || bank.isFinishing() || card.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        // The seeded ISLAND account stays non-default and the VISA card is not deleted.
        assertEquals(Arrays.asList("B-0882 HARBOUR S*", "B-5566 ISLAND C", "C-8004 VISA 202812*"), stored());
    }

    // Rows are reused while scrolling: a bank row takes back its plain look, the picker ticks only
    // the current card.
    @Test
    public void reusedRowsShowTheirOwnItemWhileScrolling() {
        for (int i = 10; i < 20; i++) {
            // Ten more MAST cards, with numbers ending 10 to 19, make twelve rows together with
            // the two seeded ones, enough to scroll.
            BankRows.addCard(backend.state(), ANN, "MAST", "51000000000000" + i, "203001");
        }
        AccountsActivity accounts = openAccounts(12);
        RecyclerView list = accounts.findViewById(R.id.recycler_view);
        assertEquals("[0]", TransferJobsTest.shownWhileScrolling(list, R.id.current_account_title, 5000));
        assertEquals("[0]", TransferJobsTest.shownWhileScrolling(list, R.id.current_account_title, -5000));
        assertEquals(null, list.getChildAt(0).findViewById(R.id.card_view_background).getBackground());

        // The picker is opened on its own for cards; it lists eleven cards, the seeded VISA plus
        // the ten added.
        Intent cards = new Intent().putExtra(CurrentBankActivity.EXTRA_TYPE, CurrentBankActivity.TYPE_CARD)
                .putExtra(CurrentBankActivity.EXTRA_ACCOUNT_COUNT, "2");
        RecyclerView picker = Robolectric.buildActivity(CurrentBankActivity.class, cards).setup().get()
                .findViewById(R.id.recycler_view);
        waitFor(() -> picker.getAdapter().getItemCount() == 11);
        assertEquals("[0]", TransferJobsTest.shownWhileScrolling(picker, R.id.select_tick, 5000));
        assertEquals("[0]", TransferJobsTest.shownWhileScrolling(picker, R.id.select_tick, -5000));
    }

    @Test
    public void unreachableBackendClosesTheLoadingDialogWithTheNetworkError() {
        MainTabActivity main = loginAs("ann@example.com");
        // Stopping the backend makes the list's load fail with a network error.
        backend.stop();
        main.findViewById(R.id.btn_accounts_detail).performClick();
        AccountsActivity accounts = waitForStart(AccountsActivity.class);
        String error = accounts.getString(R.string.volley_error);
        waitFor(() -> error.equals(toast()));
        // The loading dialog must be dismissed on failure, and the list stays without an adapter.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((RecyclerView) accounts.findViewById(R.id.recycler_view)).getAdapter());
    }
}
