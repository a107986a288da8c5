/*
 * Part of the backend stand-in (see BackendServer): one transaction as the history lists show
 * it, with the QR code it may carry.
 *
 * Money rules: a direct send (S) holds the total (amount + fee) from the sender's available
 * balance as pending until the receiver accepts (the receiver gets the amount) or rejects (the
 * sender gets the total back). A request (R) holds nothing; the payer pays when accepting. A send
 * QR code holds its amount from the creator until a scanner takes it, or the creator cancels.
 * A request QR code holds nothing; each scanner pays the creator; a one-time code then ends.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class Transfer {

    /** One payment to a multi-time request code. */
    static class Payment {
        String memberNo;
        String date;
        String time;
        String transactionId;
        String referenceId;
    }

    String srKey;
    /** S send, R request, E exchange, W withdraw. */
    String type;
    String fromMemberNo;
    /** "" while a QR code has no other party yet. */
    String toMemberNo = "";
    String currency;
    double amount;
    double fee;
    /** P pending, A active (QR code still usable), F finished, R rejected, C cancelled. */
    String status;
    String remark = "";
    /** yyyyMMdd and HHmmss of creation. */
    String date;
    String time;
    String transactionId;
    String referenceId;
    boolean qrCode;
    /** "onetime" or "multitime", for QR codes. */
    String option = "onetime";
    /** The QR code's content, for QR codes. */
    String link = "";
    final List<Payment> payments = new ArrayList<>();

    /** The history row the app's lists parse. */
    JSONObject toJson(BackendState state) throws JSONException {
        return new JSONObject().put("type", type).put("sr_key", srKey)
                .put("from_memberno", fromMemberNo).put("from_member_name", state.nickname(fromMemberNo))
                .put("to_memberno", toMemberNo).put("to_member_name", state.nickname(toMemberNo))
                .put("currency_code", currency).put("amount", amount)
                .put("bank_out", String.format(java.util.Locale.US, "%.2f", amount))
                .put("status", status).put("remark", remark).put("sr_remark", remark)
                .put("option", option).put("link", link).put("date", date).put("time", time)
                .put("transaction_id", transactionId).put("reference_id", referenceId)
                .put("qr_code_flag", qrCode ? "Y" : "N");
    }
}
