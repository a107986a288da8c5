package com.app.bombom.bigpay.model2;

/**
 * One bank account or card of the member, as listed by the bank and card list requests. Several
 * getters return the same value under the names the screens use for it.
 */
public class BankAccountItem {

    /** Display name: "bank_id Bank" for an account (some screens pass the bare bank_id), card_type for a card. */
    private String name;
    /** Account type ("Current"/"Saving", or the raw "C"/"S") or card type code (VISA, MAST, UION, BBMA). */
    private String type;
    /** mem_bank_code / mem_card_code. */
    private String code;
    /** bank_cnt / card_cnt, the key the server uses for this account in delete and set-default. */
    private String cnt;
    /** bank_address / card_billing_address. */
    private String address;
    private boolean isDefault;
    /** exp_date of a card, yyyyMM; null for a bank account. */
    private String expDate;

    public BankAccountItem(String name, String type, String code, String cnt, String address) {
        this.name = name;
        this.type = type;
        this.code = code;
        this.cnt = cnt;
        this.address = address;
    }

    public String getName() { return name; }
    public String getBankName() { return name; }
    public String getTitle() { return name; }

    public String getType() { return type; }

    public String getCode() { return code; }
    public String getAccount() { return code; }
    public String getNumber() { return code; }
    public String getAccountNumber() { return code; }

    public String getAccountCount() { return cnt; }
    public String getCnt() { return cnt; }
    public String getKey() { return cnt; }

    public String getAddress() { return address; }

    /**
     * Takes the server's default_bank / default_card flag: only "Y" marks the default.
     */
    public void setDefault(String flag) {
        this.isDefault = "Y".equals(flag);
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() { return isDefault; }

    /**
     * "Y" or "N", the same form the server sends.
     */
    public String getDefault() {
        return isDefault ? "Y" : "N";
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getExpDate() { return expDate; }

    /**
     * True when the type is one of the card codes VISA, MAST, UION or BBMA.
     */
    public boolean isCard() {
        return "VISA".equals(type) || "MAST".equals(type) || "UION".equals(type) || "BBMA".equals(type);
    }
}
