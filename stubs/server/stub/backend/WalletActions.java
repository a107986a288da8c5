/*
 * Part of the backend stand-in (see BackendServer): balances.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class WalletActions {

    private WalletActions() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        server.action("walletmoney", call -> {
            Member member = call.member();
            double available = 0;
            double total = 0;
            JSONArray rows = new JSONArray();
            for (java.util.Map.Entry<String, Member.Balance> entry : member.balances.entrySet()) {
                Member.Balance balance = entry.getValue();
                available += state.convert(balance.available, entry.getKey(), member.mainCurrency);
                total += state.convert(balance.available + balance.pending, entry.getKey(), member.mainCurrency);
                rows.put(state.currencyNames(entry.getKey(), new JSONObject(), "currency_name")
                        .put("currency_code", entry.getKey()).put("af_balance", round(balance.available))
                        .put("pending", round(balance.pending)));
            }
            return Call.ok(new JSONObject().put("available_balance", round(available))
                    .put("total_balance", round(total)).put("main_currency", member.mainCurrency)
                    .put("currency", rows));
        });
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
