/*
 * Part of the backend stand-in (see BackendServer): sending and requesting money, directly and
 * through QR codes (see Transfer for the money rules).
 */
package stub.backend;

import org.json.JSONObject;

final class TransferActions {

    private TransferActions() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        // The creator ends a pending request or a QR code that is still open; a send QR code's
        // held amount goes back.
        server.action("cancelmoney", call -> {
            Member member = call.member();
            if (!call.accessPasswordMatches(member)) {
                return Call.reply(9, "wrong access password", new JSONObject());
            }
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
    }
}
