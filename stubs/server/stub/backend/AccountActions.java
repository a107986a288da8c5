/*
 * Part of the backend stand-in (see BackendServer): the app version, logging in and the
 * member's own data.
 */
package stub.backend;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountActions {

    private AccountActions() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        server.action("appversion", call -> {
            JSONObject version = state.data.getJSONObject("app_version");
            return Call.ok(new JSONObject().put("version_code", version.getInt("version_code"))
                    .put("link", call.host + version.getString("link")));
        });
        server.action("bigpaylogin", call -> login(state, state.memberByEmail(call.param("email")), call));
        server.action("bombomlogin", call -> login(state, state.member(call.param("memberno")), call));
        server.action("getuserdata", call -> {
            Member member = state.member(call.param("memberno"));
            if (member == null) {
                return Call.fail("3001");
            }
            return Call.ok(new JSONObject().put("nickname", member.nickname).put("email", member.email)
                    .put("image_link", imageLink(state, member, call)));
        });
        server.action("profile", call -> {
            Member member = call.member();
            return Call.ok(new JSONObject().put("nickname", member.nickname).put("email1", member.email)
                    .put("mobile", member.mobile).put("bombom_no", member.memberNo)
                    .put("email_flag", member.emailFlag).put("phone_flag", member.phoneFlag)
                    .put("image_link", imageLink(state, member, call)));
        });
    }

    private static JSONObject login(BackendState state, Member member, Call call) throws JSONException {
        if (member == null || !member.passwordMatches(call.param("login_pw"), member.loginPw)) {
            return Call.fail("1001");
        }
        if (!"A".equals(member.status)) {
            return Call.reply(5, "not active", new JSONObject().put("memberno", member.memberNo));
        }
        return Call.ok(new JSONObject().put("memberno", member.memberNo).put("token", state.openSession(member))
                .put("language", member.language).put("Mer_Key", "MK" + member.memberNo));
    }

    /** Where the member's stored picture is served, or "" when it has none. */
    static String imageLink(BackendState state, Member member, Call call) {
        String name = member.memberNo + ".jpg";
        return state.image(name) == null ? "" : call.host + "images/" + name;
    }
}
