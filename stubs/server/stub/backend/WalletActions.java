/*
 * Part of the backend stand-in (see BackendServer): balances, the currency lists of the pickers,
 * exchange, withdraw and add value with its payment page.
 *
 * Money rules: a currency's rate to another is the ratio of their usd_rate in the data file; an
 * exchange costs its amount in the "from" currency plus fee_rate of it, and the "to" currency
 * gets the amount times the rate (rate and amounts as the quote shows them). A withdrawal moves
 * its amount from the available balance to pending, where it stays while the payout is under
 * way. Adding value only hands the member to the payment page, which takes nothing.
 */
package stub.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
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
        // Currencies to pay from (the ones with money available) and to receive in (all of them).
        server.action("fromcurrency", call -> Call.ok(currencyRows(state, call.member(), false, true)));
        server.action("tocurrencybalance", call -> Call.ok(currencyRows(state, call.member(), true, true)));
        server.action("wp", call -> Call.ok(currencyRows(state, call.member(), false, false)));
        server.action("calcexchangerate", call -> {
            JSONObject quote = quote(state, call.member(), call);
            return quote == null ? Call.fail("2002") : Call.ok(quote);
        });
        server.action("exchangecurrency", call -> {
            Member member = call.memberWithAccessPassword();
            JSONObject quote = quote(state, member, call);
            if (quote == null) {
                return Call.fail("2002");
            }
            Member.Balance from = member.balance(quote.getString("from"));
            double cost = quote.getDouble("from_balance_with_free");
            if (cost > from.available) {
                return Call.reply(6, "not enough balance", new JSONObject());
            }
            from.available = round(from.available - cost);
            Member.Balance to = member.balance(quote.getString("to"));
            to.available = round(to.available + quote.getDouble("exchange_to"));
            Transfer exchange = state.newTransfer("E", member.memberNo, quote.getString("from"),
                    quote.getDouble("amount"), "F");
            exchange.fee = quote.getDouble("fee");
            return Call.ok(new JSONObject());
        });
        server.action("withdraw", call -> {
            Member member = call.memberWithAccessPassword();
            String to = destination(member, call.param("type"), call.param("bank_cnt"));
            if (to == null) {
                return Call.fail("4001");
            }
            Member.Balance balance = member.balances.get(call.param("currency"));
            double amount = call.number("amount");
            if (balance == null || amount > balance.available) {
                return Call.reply(6, "not enough balance", new JSONObject());
            }
            balance.available = round(balance.available - amount);
            balance.pending = round(balance.pending + amount);
            state.newTransfer("W", member.memberNo, call.param("currency"), amount, "F").remark = to;
            return Call.ok(new JSONObject());
        });
        int[] orders = {1000};
        server.page("API/addValues.php", call -> {
            Member member = call.memberWithAccessPassword();
            String orderNo = "AV" + ++orders[0];
            return Call.ok(new JSONObject().put("post_url", call.host + "API/payment.php")
                    .put("order_no", orderNo).put("amount", call.param("amount"))
                    .put("currency", call.param("currency"))
                    .put("return_url", call.host + "API/addValues.php?order_no=" + orderNo
                            + "&memberno=" + member.memberNo));
        });
        // The card payment service's page: it takes the form, answers that nothing was paid and
        // links back to the form's return_url.
        server.context("/API/payment.php", exchange -> {
            Call call = Call.read(exchange, state);
            byte[] page = ("<html><body><h1>Payment</h1><p>Order " + call.param("order_no")
                    + ": nothing was paid, " + call.param("amount") + " " + call.param("currency")
                    + " not charged.</p><a href=\"" + call.param("return_url") + "\">Back</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            BackendServer.send(exchange, 200, "text/html; charset=utf-8", page);
        });
    }

    /** The picker rows: every currency of the data file, or only the member's with money available. */
    private static JSONArray currencyRows(BackendState state, Member member, boolean all, boolean names)
            throws JSONException {
        JSONArray rows = new JSONArray();
        for (String code : state.currencies.keySet()) {
            double available = member.available(code);
            if (all || available > 0) {
                JSONObject row = new JSONObject().put("currency_id", code).put("currency_balance", round(available));
                if (names) {
                    JSONObject currency = state.currencies.get(code);
                    row.put("currency_desc01", currency.getString("name"))
                            .put("currency_desc02", currency.getString("name_02"))
                            .put("currency_desc03", currency.getString("name_03"));
                }
                rows.put(row);
            }
        }
        return rows;
    }

    /**
     * The quote the app shows: type 1 takes the amount in "from", type 2 the amount wanted in
     * "to". Null when there is no rate for the pair.
     */
    private static JSONObject quote(BackendState state, Member member, Call call) throws JSONException {
        String from = call.param("from");
        String to = call.param("to");
        if (!state.currencies.containsKey(from) || !state.currencies.containsKey(to) || from.equals(to)) {
            return null;
        }
        String rateText = BigDecimal.valueOf(state.convert(1, from, to)).setScale(6, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
        double rate = Double.parseDouble(rateText);
        double feeRate = state.data.getDouble("fee_rate");
        double amount = call.number("amount");
        double fromAmount = "2".equals(call.param("type")) ? round(amount / rate) : amount;
        double toAmount = "2".equals(call.param("type")) ? amount : round(amount * rate);
        double fee = round(fromAmount * feeRate);
        double cost = round(fromAmount + fee);
        return new JSONObject().put("amount", fromAmount).put("from", from).put("to", to)
                .put("exch_rate", rateText)
                .put("fee_rate", BigDecimal.valueOf(feeRate * 100).stripTrailingZeros().toPlainString() + "%")
                .put("fee", fee).put("from_balance_with_free", cost)
                .put("after_from_balance", round(member.available(from) - cost))
                .put("exchange_to", toAmount)
                .put("after_to_balance", round(member.available(to) + toAmount));
    }

    /** The code of the member's bank account (type bank) or card (type card) with the cnt, or null. */
    private static String destination(Member member, String type, String cnt) {
        for (Member.BankAccount account : member.bankAccounts) {
            if ("bank".equals(type) && account.cnt.equals(cnt)) {
                return account.code;
            }
        }
        for (Member.Card card : member.cards) {
            if ("card".equals(type) && card.cnt.equals(cnt)) {
                return card.code;
            }
        }
        return null;
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
