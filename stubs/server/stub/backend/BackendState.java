/*
 * Part of the backend stand-in (see BackendServer): the members and the reference data
 * (currencies and rates, countries) read from backend-data.json beside it.
 */
package stub.backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendState {

    final JSONObject data;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, JSONObject> currencies = new LinkedHashMap<>();
    final List<Transfer> transfers = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextNumber = 1001;

    private BackendState(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray list = data.getJSONArray("members");
        for (int i = 0; i < list.length(); i++) {
            Member member = Member.from(list.getJSONObject(i));
            members.put(member.memberNo, member);
        }
        JSONArray seeds = data.getJSONArray("transfers");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            Transfer transfer = newTransfer(seed.getString("type"), seed.getString("from"), seed.getString("currency"),
                    seed.getDouble("amount"), seed.getString("status"));
            transfer.toMemberNo = seed.getString("to");
            transfer.remark = seed.getString("remark");
            transfer.date = new SimpleDateFormat("yyyyMMdd").format(
                    new Date(System.currentTimeMillis() - seed.getInt("days_ago") * 86400000L));
            if ("S".equals(transfer.type) && "P".equals(transfer.status)) {
                Member.Balance held = members.get(transfer.fromMemberNo).balance(transfer.currency);
                held.available -= transfer.amount;
                held.pending += transfer.amount;
            }
        }
        JSONArray currencyList = data.getJSONArray("currencies");
        for (int i = 0; i < currencyList.length(); i++) {
            currencies.put(currencyList.getJSONObject(i).getString("code"), currencyList.getJSONObject(i));
        }
    }

    /** The data file named by the system property bigpay.data, else stubs/server/backend-data.json. */
    static BackendState load() throws IOException {
        String path = System.getProperty("bigpay.data", "stubs/server/backend-data.json");
        try (FileInputStream in = new FileInputStream(path)) {
            return new BackendState(new JSONObject(new String(BackendServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(path, e);
        }
    }

    /** A new transaction of today, with fresh key and ids, added to the history. */
    Transfer newTransfer(String type, String fromMemberNo, String currency, double amount, String status) {
        Transfer transfer = new Transfer();
        int number = nextNumber++;
        transfer.srKey = "SR" + number;
        transfer.transactionId = "T" + number;
        transfer.referenceId = "REF" + number;
        transfer.type = type;
        transfer.fromMemberNo = fromMemberNo;
        transfer.currency = currency;
        transfer.amount = amount;
        transfer.status = status;
        Date now = new Date();
        transfer.date = new SimpleDateFormat("yyyyMMdd").format(now);
        transfer.time = new SimpleDateFormat("HHmmss").format(now);
        transfers.add(transfer);
        return transfer;
    }

    Transfer transfer(String srKey) {
        for (Transfer transfer : transfers) {
            if (transfer.srKey.equals(srKey)) {
                return transfer;
            }
        }
        return null;
    }

    /** The member's nickname, or "" for no member. */
    String nickname(String memberNo) {
        Member member = member(memberNo);
        return member == null ? "" : member.nickname;
    }

    Member member(String memberNo) {
        return memberNo == null ? null : members.get(memberNo);
    }

    Member memberByEmail(String email) {
        for (Member member : members.values()) {
            if (member.email.equalsIgnoreCase(email)) {
                return member;
            }
        }
        return null;
    }

    /** Opens a new session for the member; an earlier token stops working. */
    String openSession(Member member) {
        member.token = UUID.randomUUID().toString().replace("-", "");
        return member.token;
    }

    /** Ends the member's session, as when it expires. */
    public void expireSession(String memberNo) {
        synchronized (this) {
            members.get(memberNo).token = null;
        }
    }

    /** The member's available balance of the currency, for checks from outside. */
    public double available(String memberNo, String currency) {
        synchronized (this) {
            return members.get(memberNo).available(currency);
        }
    }

    /** The amount in another currency, through each currency's rate to the US dollar. */
    double convert(double amount, String from, String to) throws JSONException {
        return amount * currencies.get(from).getDouble("usd_rate") / currencies.get(to).getDouble("usd_rate");
    }

    /** The currency's name in the language's field: name, name_02, name_03. */
    JSONObject currencyNames(String code, JSONObject into, String field) throws JSONException {
        JSONObject currency = currencies.get(code);
        into.put(field, currency.getString("name"));
        into.put(field + "_02", currency.getString("name_02"));
        into.put(field + "_03", currency.getString("name_03"));
        return into;
    }

    byte[] image(String name) {
        synchronized (this) {
            return images.get(name);
        }
    }

    void storeImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    String termsPage() throws JSONException {
        return data.getString("terms");
    }

    /** The member's held (pending) balance of the currency, for checks from outside. */
    public double pending(String memberNo, String currency) {
        synchronized (this) {
            Member.Balance balance = members.get(memberNo).balances.get(currency);
            return balance == null ? 0 : balance.pending;
        }
    }

    /** The member's language and notification switches, e.g. "1 Y N", for checks from outside. */
    public String settings(String memberNo) {
        synchronized (this) {
            Member member = members.get(memberNo);
            return member.language + " " + member.receivedNotice + " " + member.confirmNotice;
        }
    }

    /** A member's account (by member number or e-mail) as the stand-in holds it, or null; for checks from outside. */
    public JSONObject account(String key) throws JSONException {
        synchronized (this) {
            Member member = key.contains("@") ? memberByEmail(key) : member(key);
            if (member == null) {
                return null;
            }
            byte[] image = image(member.memberNo + ".jpg");
            return new JSONObject().put("memberno", member.memberNo).put("email", member.email)
                    .put("mobile", member.mobile).put("country_id", member.countryId).put("nickname", member.nickname)
                    .put("cname", member.cname).put("ename", member.ename).put("login_pw", member.loginPw)
                    .put("access_pw", member.accessPw).put("status", member.status)
                    .put("main_currency", member.mainCurrency).put("reset_mails", member.resetMails)
                    .put("email_to_verify", member.emailToVerify).put("phone_to_verify", member.phoneToVerify)
                    .put("image_size", image == null ? 0 : image.length);
        }
    }

    /** Stores the member's picture as an upload would, for setting up checks from outside. */
    public void storeMemberImage(String memberNo, byte[] jpeg) {
        synchronized (this) {
            storeImage(memberNo + ".jpg", jpeg);
        }
    }

    /** The transactions as the history lists show them, oldest first, for checks from outside. */
    public JSONArray transferRows() throws JSONException {
        synchronized (this) {
            JSONArray rows = new JSONArray();
            for (Transfer transfer : transfers) {
                rows.put(transfer.toJson(this));
            }
            return rows;
        }
    }
}
