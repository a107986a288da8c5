package stub.backend;

import java.util.ArrayList;
import java.util.List;

/** Test access to a stand-in member's bank accounts and cards (package-private in the stand-in). */
public final class BankRows {

    private BankRows() {
    }

    /** Bank accounts then cards, as "code bankId type" / "code type expiry", "*" marking a default. */
    public static List<String> of(BackendState state, String memberNo) {
        synchronized (state) {
            List<String> rows = new ArrayList<>();
            for (Member.BankAccount account : state.member(memberNo).bankAccounts) {
                rows.add(account.code + " " + account.bankId + " " + account.type + (account.isDefault ? "*" : ""));
            }
            for (Member.Card card : state.member(memberNo).cards) {
                rows.add(card.code + " " + card.type + " " + card.expDate + (card.isDefault ? "*" : ""));
            }
            return rows;
        }
    }

    public static void addBankAccount(BackendState state, String memberNo, String bankId, String type, String number) {
        synchronized (state) {
            state.member(memberNo).addBankAccount(bankId, type, number, "Ann Lee", "2 Peak Road");
        }
    }

    public static void addCard(BackendState state, String memberNo, String type, String number, String expDate) {
        synchronized (state) {
            state.member(memberNo).addCard(type, number, expDate, "2 Peak Road");
        }
    }
}
