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
}
