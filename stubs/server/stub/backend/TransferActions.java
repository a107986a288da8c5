/*
 * Part of the backend stand-in (see BackendServer): sending and requesting money, directly and
 * through QR codes (see Transfer for the money rules).
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TransferActions {

    private TransferActions() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        // The creator ends a pending request or a QR code that is still open; a send QR code's
        // held amount goes back.
        server.action("cancelmoney", call -> {
            Member member = call.memberWithAccessPassword();
            Transfer transfer = state.transfer(call.param("sr_key"));
            if (transfer == null || !transfer.fromMemberNo.equals(member.memberNo)
                    || !("P".equals(transfer.status) || "A".equals(transfer.status))
                    || ("S".equals(transfer.type) && !transfer.qrCode)) {
                return Call.fail("5001");
            }
            if ("S".equals(transfer.type)) {
                Member.Balance held = member.balance(transfer.currency);
                held.pending -= transfer.amount;
                held.available += transfer.amount;
            }
            transfer.status = "C";
            return Call.ok(new JSONObject());
        });
        // The check before sending or requesting: the fee (none for QR codes), the total and the
        // other member. The app sends it alike for both, so the balance is checked only when money
        // is sent.
        server.action("transfer", call -> {
            Member member = call.member();
            boolean qrCode = "qrcode".equals(call.param("to"));
            Member to = qrCode ? null : target(state, call.param("to"));
            String error = qrCode ? null : targetError(member, to);
            double amount = call.number("amount");
            double fee = qrCode ? 0 : fee(state, amount);
            if (error != null) {
                return Call.fail(error);
            }
            JSONObject data = new JSONObject().put("amount", amount).put("fee", fee)
                    .put("total_amount", WalletActions.round(amount + fee)).put("currency", call.param("currency"))
                    .put("qrcode", qrCode ? "Y" : "N");
            if (!qrCode) {
                data.put("to_member", new JSONObject().put("email", to.email).put("nickname", to.nickname));
            }
            return Call.ok(data);
        });
        // A direct send holds the total as pending until the receiver answers.
        server.action("sendmoney", call -> {
            Member member = call.memberWithAccessPassword();
            Member to = target(state, call.param("to"));
            double amount = call.number("amount");
            double fee = fee(state, amount);
            String error = targetError(member, to);
            if (error == null && member.available(call.param("currency")) < amount + fee) {
                error = "2001";
            }
            if (error != null) {
                return Call.fail(error);
            }
            Member.Balance balance = member.balance(call.param("currency"));
            balance.available -= amount + fee;
            balance.pending += amount + fee;
            Transfer transfer = newTransfer(state, "S", member, call, "P");
            transfer.toMemberNo = to.memberNo;
            transfer.fee = fee;
            return Call.ok(new JSONObject().put("sr_key", transfer.srKey));
        });
        server.action("requestmoney", call -> {
            Member member = call.memberWithAccessPassword();
            Member from = target(state, call.param("to"));
            String error = targetError(member, from);
            if (error != null) {
                return Call.fail(error);
            }
            Transfer transfer = newTransfer(state, "R", member, call, "P");
            transfer.toMemberNo = from.memberNo;
            return Call.ok(new JSONObject().put("sr_key", transfer.srKey));
        });
        // A one-time send QR code holds its amount until scanned or cancelled.
        server.action("gensendqrcode", call -> {
            Member member = call.memberWithAccessPassword();
            double amount = call.number("amount");
            if (member.available(call.param("currency")) < amount) {
                return Call.fail("2001");
            }
            Member.Balance balance = member.balance(call.param("currency"));
            balance.available -= amount;
            balance.pending += amount;
            return qrCode(newTransfer(state, "S", member, call, "A"), "onetime", call.host + "API/qrcode.php?key=");
        });
        // A request QR code, type 1 one-time or 2 multi-time, holds nothing.
        server.action("genrequestqrcode", call -> {
            Member member = call.memberWithAccessPassword();
            return qrCode(newTransfer(state, "R", member, call, "A"), "2".equals(call.param("type")) ? "multitime"
                    : "onetime", call.host + "API/qrcode.php?K=");
        });
        // A scanned code, by its link or by key and type.
        server.action("keyinfo", call -> {
            call.member();
            Transfer code = null;
            for (Transfer transfer : state.transfers) {
                if (transfer.qrCode && !transfer.link.isEmpty() && (transfer.link.equals(call.param("link"))
                        || transfer.srKey.equals(call.param("key")) && transfer.type.equals(call.param("type")))) {
                    code = transfer;
                }
            }
            if (code == null) {
                return Call.reply(0, "QR code not found", new JSONObject().put("error_code", "5001"));
            }
            return Call.ok(new JSONObject().put("sr_key", code.srKey).put("status", code.status)
                    .put("type", code.type).put("from_memberno", code.fromMemberNo)
                    .put("from_member_name", state.nickname(code.fromMemberNo)).put("remark", code.remark)
                    .put("currency_code", code.currency).put("amount", code.amount).put("option", code.option)
                    .put("date", code.date).put("time", code.time)
                    .put("confirm_link", call.host + "API/bigpayapi.php?"));
        });
        // The scanner takes a send code's held amount; the code ends.
        server.action("sendmoney_qr_code", call -> {
            Member member = call.memberWithAccessPassword();
            Transfer code = openCode(state, call.param("sr_key"), "S", member);
            if (code == null) {
                return Call.fail("5001");
            }
            state.member(code.fromMemberNo).balance(code.currency).pending -= code.amount;
            member.balance(code.currency).available += code.amount;
            code.toMemberNo = member.memberNo;
            code.status = "F";
            return Call.ok(new JSONObject());
        });
        // The scanner pays a request code's creator; a one-time code ends, a multi-time code
        // records the payment as a history row of its own.
        server.action("requestmoney_qr_code", call -> {
            Member member = call.memberWithAccessPassword();
            Transfer code = openCode(state, call.param("sr_key"), "R", member);
            if (code == null) {
                return Call.fail("5001");
            }
            if (member.available(code.currency) < code.amount) {
                return Call.fail("2001");
            }
            member.balance(code.currency).available -= code.amount;
            state.member(code.fromMemberNo).balance(code.currency).available += code.amount;
            if ("onetime".equals(code.option)) {
                code.toMemberNo = member.memberNo;
                code.status = "F";
                return Call.ok(new JSONObject());
            }
            Transfer paid = state.newTransfer("R", code.fromMemberNo, code.currency, code.amount, "F");
            paid.toMemberNo = member.memberNo;
            paid.remark = code.remark;
            paid.qrCode = true;
            paid.option = code.option;
            Transfer.Payment payment = new Transfer.Payment();
            payment.memberNo = member.memberNo;
            payment.date = paid.date;
            payment.time = paid.time;
            payment.transactionId = paid.transactionId;
            payment.referenceId = paid.referenceId;
            code.payments.add(payment);
            return Call.ok(new JSONObject());
        });
        // The member's own QR codes, newest first; type A/S/R, option 0 all, 1 one-time, 2 multi-time.
        server.action("qrcodehistory", call -> {
            Member member = call.member();
            String type = call.param("type");
            String option = call.param("option");
            JSONArray rows = new JSONArray();
            for (int i = state.transfers.size() - 1; i >= 0; i--) {
                Transfer code = state.transfers.get(i);
                if (code.qrCode && !code.link.isEmpty() && code.fromMemberNo.equals(member.memberNo)
                        && ("A".equals(type) || code.type.equals(type))
                        && ("0".equals(option) || code.option.equals("1".equals(option) ? "onetime" : "multitime"))) {
                    rows.put(code.toJson(state));
                }
            }
            return Call.ok(rows);
        });
        server.action("multiqrcodedetail", call -> {
            Member member = call.member();
            Transfer code = state.transfer(call.param("sr_key"));
            if (code == null || !code.fromMemberNo.equals(member.memberNo)) {
                return Call.fail("5001");
            }
            JSONArray payers = new JSONArray();
            for (Transfer.Payment payment : code.payments) {
                payers.put(new JSONObject().put("nickname", state.nickname(payment.memberNo))
                        .put("idate", payment.date).put("itime", payment.time)
                        .put("transaction_id", payment.transactionId).put("reference_id", payment.referenceId));
            }
            return Call.ok(new JSONObject().put("status", code.status).put("members", payers));
        });
    }

    /** The member named by an e-mail or a member number. */
    private static Member target(BackendState state, String to) {
        return to != null && to.contains("@") ? state.memberByEmail(to) : state.member(to);
    }

    /** 3001 for no member, 3002 for the member himself, else null. */
    private static String targetError(Member member, Member to) {
        return to == null ? "3001" : to == member ? "3002" : null;
    }

    private static double fee(BackendState state, double amount) throws JSONException {
        return WalletActions.round(amount * state.data.getDouble("transfer_fee_rate"));
    }

    private static Transfer newTransfer(BackendState state, String type, Member member, Call call, String status) {
        Transfer transfer = state.newTransfer(type, member.memberNo, call.param("currency"), call.number("amount"),
                status);
        transfer.remark = call.param("remark") == null ? "" : call.param("remark");
        return transfer;
    }

    /** The new code's link is the stand-in's own URL with the key as its one query parameter. */
    private static JSONObject qrCode(Transfer code, String option, String linkPrefix) throws JSONException {
        code.qrCode = true;
        code.option = option;
        code.link = linkPrefix + code.srKey;
        return Call.ok(new JSONObject().put("sr_key", code.srKey).put("link", code.link));
    }

    /** A still active code of the type that the member did not make, or null. */
    private static Transfer openCode(BackendState state, String srKey, String type, Member member) {
        Transfer code = state.transfer(srKey);
        return code == null || !code.qrCode || !code.type.equals(type) || !"A".equals(code.status)
                || code.fromMemberNo.equals(member.memberNo) ? null : code;
    }
}
