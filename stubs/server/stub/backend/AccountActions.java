/*
 * Part of the backend stand-in (see BackendServer): the app version, logging in, the password
 * reset, registering, the member's own data and picture, and verifying e-mail and phone.
 */
package stub.backend;

import org.json.JSONArray;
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
        // A reset mail goes to a member's own address; an unknown one is not a member.
        server.action("reset_pw", call -> {
            Member member = state.memberByEmail(call.param("email"));
            if (member == null) {
                return Call.fail("3001");
            }
            member.resetMails++;
            return Call.ok(new JSONObject());
        });
        server.action("countrycode", call -> Call.ok(state.data.getJSONArray("countries")));
        // Status 0 when another member already holds the e-mail, the phone in that country or the nickname.
        server.action("check_field", call -> holder(state, call.param("type"), call.param("value"),
                call.param("country_id")) == null ? Call.ok(new JSONObject()) : Call.reply(0, "taken", new JSONObject()));
        // A new active member with the next number, its main currency that of its country; the
        // e-mail and the phone in that country must be free.
        server.action("register", call -> {
            String countryId = call.param("country");
            if (holder(state, "email", call.param("email"), countryId) != null) {
                return Call.fail("1002");
            }
            if (holder(state, "phone", call.param("mobile"), countryId) != null) {
                return Call.fail("1003");
            }
            JSONObject country = country(state, "country_id", countryId);
            if (country == null) {
                return Call.reply(0, "no such country", new JSONObject());
            }
            int number = 0;
            for (String memberNo : state.members.keySet()) {
                number = Math.max(number, Integer.parseInt(memberNo));
            }
            Member member = Member.from(new JSONObject().put("memberno", String.valueOf(number + 1))
                    .put("email", call.param("email")).put("mobile", call.param("mobile")).put("country_id", countryId)
                    .put("nickname", call.param("nickname")).put("cname", call.param("cname"))
                    .put("ename", call.param("ename")).put("language", call.param("language"))
                    .put("main_currency", country.getString("currency")).put("login_pw", call.param("password"))
                    .put("access_pw", call.param("access_pw")).put("status", "A").put("email_flag", "N")
                    .put("phone_flag", "N").put("balances", new JSONObject()));
            member.address1 = call.param("address1");
            member.address2 = call.param("address2");
            member.address3 = call.param("address3");
            state.members.put(member.memberNo, member);
            return Call.ok(new JSONObject().put("memberno", member.memberNo));
        });
        server.action("userimage", call -> {
            Member member = state.member(call.param("memberno"));
            if (member == null) {
                return Call.fail("3001");
            }
            return Call.ok(new JSONObject().put("image_link", imageLink(state, member, call)));
        });
        // The multipart file part replaces the member's picture, served at the link answered.
        server.action("uploaduserimage", call -> {
            Member member = call.member();
            byte[] image = call.file("fileToUpload");
            if (image == null || image.length == 0) {
                return Call.reply(0, "no picture", new JSONObject());
            }
            state.storeImage(member.memberNo + ".jpg", image);
            return Call.ok(new JSONObject().put("image_link", imageLink(state, member, call)));
        });
        // A verification goes out unless another member holds the address (1002) or the phone
        // in the country of that dialling code (1003); the flag turns Y only once it is followed.
        server.action("validate_email", call -> {
            Member member = call.member();
            Member holder = holder(state, "email", call.param("email"), null);
            if (holder != null && holder != member) {
                return Call.fail("1002");
            }
            member.emailToVerify = call.param("email");
            return Call.ok(new JSONObject());
        });
        server.action("validate_phone", call -> {
            Member member = call.member();
            JSONObject country = country(state, "country_code", call.param("country_code"));
            Member holder = country == null ? null
                    : holder(state, "phone", call.param("phone"), country.getString("country_id"));
            if (holder != null && holder != member) {
                return Call.fail("1003");
            }
            member.phoneToVerify = "+" + call.param("country_code") + " " + call.param("phone");
            return Call.ok(new JSONObject());
        });
    }

    /** The member who holds the e-mail, the phone (in the country) or the nickname, or null. */
    private static Member holder(BackendState state, String type, String value, String countryId) {
        for (Member member : state.members.values()) {
            if ("email".equals(type) ? member.email.equalsIgnoreCase(value)
                    : "phone".equals(type) ? member.mobile.equals(value) && member.countryId.equals(countryId)
                    : "nickname".equals(type) && member.nickname.equalsIgnoreCase(value)) {
                return member;
            }
        }
        return null;
    }

    /** The row of the data file's countries whose field has the value, or null. */
    private static JSONObject country(BackendState state, String field, String value) throws JSONException {
        JSONArray countries = state.data.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString(field).equals(value)) {
                return countries.getJSONObject(i);
            }
        }
        return null;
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
