/*
 * Part of the backend stand-in (see BackendServer): one member's state.
 */
package stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class Member {

    /** Money of one currency: available to spend, and held (pending). */
    static class Balance {
        double available;
        double pending;
    }

    String memberNo;
    String email;
    String mobile;
    String countryId;
    String nickname;
    String cname;
    String ename;
    String address1 = "";
    String address2 = "";
    String address3 = "";
    String loginPw;
    String accessPw;
    String language;
    String mainCurrency;
    /** "A" active, "N" not yet activated. */
    String status;
    String emailFlag;
    String phoneFlag;
    /** The open session's token; null when logged out. */
    String token;
    final Map<String, Balance> balances = new LinkedHashMap<>();

    static Member from(JSONObject json) throws JSONException {
        Member member = new Member();
        member.memberNo = json.getString("memberno");
        member.email = json.getString("email");
        member.mobile = json.getString("mobile");
        member.countryId = json.getString("country_id");
        member.nickname = json.getString("nickname");
        member.cname = json.getString("cname");
        member.ename = json.getString("ename");
        member.language = json.getString("language");
        member.mainCurrency = json.getString("main_currency");
        member.loginPw = json.getString("login_pw");
        member.accessPw = json.getString("access_pw");
        member.status = json.getString("status");
        member.emailFlag = json.getString("email_flag");
        member.phoneFlag = json.getString("phone_flag");
        JSONObject balances = json.getJSONObject("balances");
        for (java.util.Iterator<String> codes = balances.keys(); codes.hasNext(); ) {
            String code = codes.next();
            member.balance(code).available = balances.getDouble(code);
        }
        return member;
    }

    /** The member's balance of the currency, opened at zero when the member holds none. */
    Balance balance(String currency) {
        Balance balance = balances.get(currency);
        if (balance == null) {
            balance = new Balance();
            balances.put(currency, balance);
        }
        return balance;
    }

    boolean passwordMatches(String given, String md5) {
        return given != null && given.equalsIgnoreCase(md5);
    }
}
