/*
 * Part of the backend stand-in (see BackendServer): notification settings and the member's
 * language.
 */
package stub.backend;

import org.json.JSONObject;

final class SettingActions {

    private SettingActions() {
    }

    static void register(BackendServer server) {
        // type 1 reads the two switches; type 2 stores n1 (on receiving money) and n2 (on
        // confirmations), each "Y" or else "N".
        server.action("notification", call -> {
            Member member = call.member();
            if ("2".equals(call.param("type"))) {
                member.receivedNotice = "Y".equals(call.param("n1")) ? "Y" : "N";
                member.confirmNotice = "Y".equals(call.param("n2")) ? "Y" : "N";
            } else if (!"1".equals(call.param("type"))) {
                return Call.fail("9001");
            }
            return Call.ok(new JSONObject().put("received_notice", member.receivedNotice)
                    .put("confirm_notice", member.confirmNotice));
        });
        // The language code "1" to "4" (en, zh-TW, zh-CN, ja); later logins answer it.
        server.action("upduserlang", call -> {
            Member member = call.member();
            String lang = call.param("lang");
            if (lang == null || !lang.matches("[1-4]")) {
                return Call.fail("9002");
            }
            member.language = lang;
            return Call.ok(new JSONObject().put("language", member.language));
        });
    }
}
