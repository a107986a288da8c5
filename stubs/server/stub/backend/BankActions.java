/*
 * Part of the backend stand-in (see BackendServer): the member's bank accounts and cards.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class BankActions {

    private BankActions() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        server.action("bankacc", call -> {
            JSONArray rows = new JSONArray();
            for (Member.BankAccount account : call.member().bankAccounts) {
                rows.put(new JSONObject().put("bank_id", account.bankId).put("bank_account_type", account.type)
                        .put("mem_bank_code", account.code).put("bank_cnt", account.cnt)
                        .put("bank_address", account.address).put("default_bank", account.isDefault ? "Y" : "N"));
            }
            return Call.ok(rows);
        });
        server.action("card", call -> {
            JSONArray rows = new JSONArray();
            for (Member.Card card : call.member().cards) {
                rows.put(new JSONObject().put("card_type", card.type).put("mem_card_code", card.code)
                        .put("card_cnt", card.cnt).put("card_billing_address", card.address)
                        .put("exp_date", card.expDate).put("default_card", card.isDefault ? "Y" : "N"));
            }
            return Call.ok(rows);
        });
        server.action("bankcode", call -> {
            call.member();
            return Call.ok(state.data.getJSONArray("banks"));
        });
        server.action("banktype", call -> {
            call.member();
            return Call.ok(state.data.getJSONArray("bank_types"));
        });
        server.action("addbankacc", call -> {
            Member member = call.member();
            String bankId = call.param("bank_id");
            String type = call.param("acctype");
            if (!listed(state, "banks", "bank_id", bankId) || !listed(state, "bank_types", "type", type)
                    || empty(call.param("accno")) || empty(call.param("bank_address"))) {
                return Call.fail("4002");
            }
            member.addBankAccount(bankId, type, call.param("accno"), call.param("accname"), call.param("bank_address"));
            return Call.ok(new JSONObject());
        });
        server.action("addcard", call -> {
            Member member = call.member();
            String type = call.param("card_type");
            String expDate = call.param("exp_date");
            if (!java.util.Arrays.asList("VISA", "MAST", "UION", "BBMA").contains(type) || empty(call.param("card_no"))
                    || expDate == null || !expDate.matches("\\d{4}(0[1-9]|1[0-2])")
                    || empty(call.param("card_css_code")) || empty(call.param("card_billing_address"))) {
                return Call.fail("4002");
            }
            member.addCard(type, call.param("card_no"), expDate, call.param("card_billing_address"));
            return Call.ok(new JSONObject());
        });
        // Deleting the default passes it to the first remaining row of its kind (the one the
        // app lists first), so a member with accounts or cards always has one default of each.
        server.action("delbankacc", call -> {
            java.util.List<Member.BankAccount> accounts = call.member().bankAccounts;
            for (Member.BankAccount account : accounts) {
                if (account.cnt.equals(call.param("bank_cnt"))) {
                    accounts.remove(account);
                    if (account.isDefault && !accounts.isEmpty()) {
                        accounts.get(0).isDefault = true;
                    }
                    return Call.ok(new JSONObject());
                }
            }
            return Call.fail("4001");
        });
        server.action("delcard", call -> {
            java.util.List<Member.Card> cards = call.member().cards;
            for (Member.Card card : cards) {
                if (card.cnt.equals(call.param("card_cnt"))) {
                    cards.remove(card);
                    if (card.isDefault && !cards.isEmpty()) {
                        cards.get(0).isDefault = true;
                    }
                    return Call.ok(new JSONObject());
                }
            }
            return Call.fail("4001");
        });
        server.action("setbankaccdef", call -> {
            Member member = call.member();
            String cnt = call.param("bank_cnt");
            Member.BankAccount chosen = null;
            for (Member.BankAccount account : member.bankAccounts) {
                if (account.cnt.equals(cnt)) {
                    chosen = account;
                }
            }
            if (chosen == null) {
                return Call.fail("4001");
            }
            for (Member.BankAccount account : member.bankAccounts) {
                account.isDefault = account == chosen;
            }
            return Call.ok(new JSONObject());
        });
        server.action("setcarddef", call -> {
            Member member = call.member();
            String cnt = call.param("card_cnt");
            Member.Card chosen = null;
            for (Member.Card card : member.cards) {
                if (card.cnt.equals(cnt)) {
                    chosen = card;
                }
            }
            if (chosen == null) {
                return Call.fail("4001");
            }
            for (Member.Card card : member.cards) {
                card.isDefault = card == chosen;
            }
            return Call.ok(new JSONObject());
        });
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Whether the data file's list (banks, bank_types) has a row whose field is the value. */
    private static boolean listed(BackendState state, String list, String field, String value) throws org.json.JSONException {
        JSONArray rows = state.data.getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
