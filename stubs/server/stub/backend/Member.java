/*
 * Part of the backend stand-in (see BackendServer): one member's state.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Member {

    /** Money of one currency: available to spend, and held (pending). */
    static class Balance {
        double available;
        double pending;
    }

    /** A bank account or card: its record id, the masked number the app shows, its default flag. */
    static class Entry {
        String cnt;
        String code;
        String address;
        boolean isDefault;
    }

    /** A bank account; code starts with "B". */
    static class BankAccount extends Entry {
        String bankId;
        /** "C" current or "S" saving. */
        String type;
        String number;
        String name;
    }

    /** A card; code starts with "C". */
    static class Card extends Entry {
        /** VISA, MAST, UION or BBMA (the app's own debit card). */
        String type;
        String number;
        /** yyyyMM */
        String expDate;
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
    /** Notification switches: on receiving money (n1) and on confirmations (n2), "Y" or "N". */
    String receivedNotice = "Y";
    String confirmNotice = "Y";
    final Map<String, Balance> balances = new LinkedHashMap<>();
    final List<BankAccount> bankAccounts = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    private int nextCnt = 1;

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
        JSONArray accounts = json.optJSONArray("bank_accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject row = accounts.getJSONObject(i);
            member.addBankAccount(row.getString("bank_id"), row.getString("type"), row.getString("number"),
                    row.getString("name"), row.getString("address"));
        }
        JSONArray cardRows = json.optJSONArray("cards");
        for (int i = 0; cardRows != null && i < cardRows.length(); i++) {
            JSONObject row = cardRows.getJSONObject(i);
            member.addCard(row.getString("type"), row.getString("number"), row.getString("exp_date"),
                    row.getString("address"));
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

    /** A new bank account; the member's first one becomes the default. */
    BankAccount addBankAccount(String bankId, String type, String number, String name, String address) {
        BankAccount account = new BankAccount();
        account.cnt = String.valueOf(nextCnt++);
        account.bankId = bankId;
        account.type = type;
        account.number = number;
        account.code = "B-" + lastDigits(number);
        account.name = name;
        account.address = address;
        account.isDefault = bankAccounts.isEmpty();
        bankAccounts.add(account);
        return account;
    }

    /** A new card; the member's first one becomes the default. */
    Card addCard(String type, String number, String expDate, String address) {
        Card card = new Card();
        card.cnt = String.valueOf(nextCnt++);
        card.type = type;
        card.number = number;
        card.code = "C-" + lastDigits(number);
        card.expDate = expDate;
        card.address = address;
        card.isDefault = cards.isEmpty();
        cards.add(card);
        return card;
    }

    private static String lastDigits(String number) {
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }

    /** What the member can spend of the currency, without opening a balance for it. */
    double available(String currency) {
        Balance balance = balances.get(currency);
        return balance == null ? 0 : balance.available;
    }

    boolean passwordMatches(String given, String md5) {
        return given != null && given.equalsIgnoreCase(md5);
    }

    /** Password-reset mails sent, and where the last e-mail and phone verifications went. */
    int resetMails;
    String emailToVerify;
    String phoneToVerify;
}
