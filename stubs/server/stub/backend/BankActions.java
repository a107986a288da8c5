/*
 * Part of the backend stand-in (see BackendServer): the member's bank accounts and cards.
 */
package stub.backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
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
        server.action("delbankacc", call -> delete(call.member().bankAccounts, call.param("bank_cnt")));
        server.action("delcard", call -> delete(call.member().cards, call.param("card_cnt")));
        server.action("setbankaccdef", call -> setDefault(call.member().bankAccounts, call.param("bank_cnt")));
        server.action("setcarddef", call -> setDefault(call.member().cards, call.param("card_cnt")));
    }

    /**
     * Deleting the default passes it to the first remaining row of its kind (the one the app
     * lists first), so a member with accounts or cards always has one default of each.
     */
    private static JSONObject delete(List<? extends Member.Entry> entries, String cnt) throws JSONException {
        for (Member.Entry entry : entries) {
            if (entry.cnt.equals(cnt)) {
                entries.remove(entry);
                if (entry.isDefault && !entries.isEmpty()) {
                    entries.get(0).isDefault = true;
                }
                return Call.ok(new JSONObject());
            }
        }
        return Call.fail("4001");
    }

    /** The row becomes its kind's only default. */
    private static JSONObject setDefault(List<? extends Member.Entry> entries, String cnt) throws JSONException {
        boolean found = false;
        for (Member.Entry entry : entries) {
            found |= entry.cnt.equals(cnt);
        }
        if (!found) {
            return Call.fail("4001");
        }
        for (Member.Entry entry : entries) {
            entry.isDefault = entry.cnt.equals(cnt);
        }
        return Call.ok(new JSONObject());
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Whether the data file's list (banks, bank_types) has a row whose field is the value. */
    private static boolean listed(BackendState state, String list, String field, String value) throws JSONException {
        JSONArray rows = state.data.getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
