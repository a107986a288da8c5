/*
 * Part of the backend stand-in (see BackendServer): the transaction history and the answers to
 * pending transfers (see Transfer for the money rules).
 */
package stub.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HistoryActions {

    private HistoryActions() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        // The member's transactions of the last `day` days, newest first; type and status "A"
        // mean all.
        server.action("history", call -> {
            Member member = call.member();
            String since = new SimpleDateFormat("yyyyMMdd").format(
                    new Date(System.currentTimeMillis() - Integer.parseInt(call.param("day")) * 86400000L));
            List<Transfer> rows = new ArrayList<>();
            for (Transfer transfer : state.transfers) {
                if ((transfer.fromMemberNo.equals(member.memberNo) || transfer.toMemberNo.equals(member.memberNo))
                        && transfer.date.compareTo(since) >= 0
                        && ("A".equals(call.param("type")) || transfer.type.equals(call.param("type")))
                        && ("A".equals(call.param("status")) || transfer.status.equals(call.param("status")))) {
                    rows.add(transfer);
                }
            }
            rows.sort((a, b) -> (b.date + b.time).compareTo(a.date + a.time));
            JSONArray data = new JSONArray();
            for (Transfer transfer : rows) {
                data.put(transfer.toJson(state));
            }
            return Call.ok(data);
        });
        // The receiver takes a pending direct send: the held total leaves the sender's pending,
        // the receiver gets the amount.
        server.action("acceptsendmoney", call -> {
            Member member = call.memberWithAccessPassword();
            Transfer transfer = pendingTo(state, member, call, "S");
            if (transfer == null) {
                return Call.fail("5001");
            }
            state.member(transfer.fromMemberNo).balance(transfer.currency).pending -= transfer.amount + transfer.fee;
            member.balance(transfer.currency).available += transfer.amount;
            transfer.status = "F";
            return Call.ok(new JSONObject());
        });
        // The payer pays a pending request: amount and fee from the payer, the amount to the
        // requester; 2001 when the payer's balance is short.
        server.action("acceptrequestmoney", call -> {
            Member member = call.memberWithAccessPassword();
            Transfer transfer = pendingTo(state, member, call, "R");
            if (transfer == null) {
                return Call.fail("5001");
            }
            Member.Balance payer = member.balance(transfer.currency);
            if (payer.available < transfer.amount + transfer.fee) {
                return Call.fail("2001");
            }
            payer.available -= transfer.amount + transfer.fee;
            state.member(transfer.fromMemberNo).balance(transfer.currency).available += transfer.amount;
            transfer.status = "F";
            return Call.ok(new JSONObject());
        });
        // The other party turns down a pending send (the sender gets the held total back) or
        // request (nothing moves).
        server.action("rejectmoney", call -> {
            Member member = call.memberWithAccessPassword();
            Transfer transfer = pendingTo(state, member, call, null);
            if (transfer == null) {
                return Call.fail("5001");
            }
            if ("S".equals(transfer.type)) {
                Member.Balance held = state.member(transfer.fromMemberNo).balance(transfer.currency);
                held.pending -= transfer.amount + transfer.fee;
                held.available += transfer.amount + transfer.fee;
            }
            transfer.status = "R";
            return Call.ok(new JSONObject());
        });
    }

    /** The call's pending direct send or request (of the type, any when null) waiting for the member. */
    private static Transfer pendingTo(BackendState state, Member member, Call call, String type) {
        Transfer transfer = state.transfer(call.param("sr_key"));
        if (transfer == null || transfer.qrCode || !"P".equals(transfer.status)
                || !transfer.toMemberNo.equals(member.memberNo)
                || !(type == null ? "S".equals(transfer.type) || "R".equals(transfer.type) : type.equals(transfer.type))) {
            return null;
        }
        return transfer;
    }
}
