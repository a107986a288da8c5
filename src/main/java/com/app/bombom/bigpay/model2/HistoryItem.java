/*
 * Holds one transaction-history row built from server JSON, with the amount already signed by the
 * caller. It is Serializable so a whole item can travel as an intent extra to the details screen.
 */
package com.app.bombom.bigpay.model2;

import com.app.bombom.bigpay.R;

import java.io.Serializable;

public class HistoryItem implements Serializable {
    String transactionId;
    String referenceId;
    String status;
    String link;
    String remark;
    String date;
    String time;
    String srKey;
    String type;
    String currencyCode;
    double amount;
    String fromMemberNo;
    String toMemberNo;
    String fromMemberName;
    String toMemberName;

    /**
     * These three are written together only through setExtra.
     */
    boolean qrCodeFlag;
    int qrCodeOption;
    String detail;

    /**
     * Names, remark, link and the extra fields are not set here. They stay null, false or 0 until
     * their setters run.
     */
    public HistoryItem(String theType, String theSrKey,
                       String theFromMemberNo, String theToMemberNo,
                       String theCurrencyCode, double theAmount,
                       String theDate, String theTime, String theStatus,
                       String theTransactionId, String theReferenceId) {
        type = theType;
        srKey = theSrKey;

        fromMemberNo = theFromMemberNo;
        toMemberNo = theToMemberNo;

        currencyCode = theCurrencyCode;
        amount = theAmount;

        date = theDate;
        time = theTime;

        status = theStatus;
        transactionId = theTransactionId;
        referenceId = theReferenceId;


    }
    public String getType() {
        return type;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public  void setExtra(boolean qrCode,
                          int qrCodeOption,
                          String detail) {
        qrCodeFlag = qrCode;
        this.qrCodeOption = qrCodeOption;
        this.detail = detail;
    }
    /**
     * type must not be null; S and R count as send or request, and every other code counts as
     * neither.
     */
    public boolean isSendOrRequest() {
        return type.equals("S") || type.equals("R");
    }

    public void setFromMemberName(String fromMemberName) {
        this.fromMemberName = fromMemberName;
    }
    public String getSrKey() {
        return srKey;
    }

    public void setToMemberName(String toMemberName) {
        this.toMemberName = toMemberName;
    }
    public boolean isQrCodeFlag() {
        return qrCodeFlag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public int getQrCodeOption() {
        return qrCodeOption;
    }
    public String getLink() {
        return link;
    }
    public String getFromMemberNo() {
        return fromMemberNo;
    }
    public String getFromMemberName() {
        return fromMemberName;
    }
    public String getToMemberNo() {
        return toMemberNo;
    }
    public String getToMemberName() {
        return toMemberName;
    }
    public String getCurrencyCode() {
        return currencyCode;
    }
    public double getAmount() {
        return amount;
    }
    public String getDate() {
        return date;
    }
    public String getTime() {
        return time;
    }
    public String getStatus() {
        return status;
    }
    public String getTransactionId() {
        return transactionId;
    }
    public String getReferenceId() {
        return referenceId;
    }
    public String getRemark() {
        return remark;
    }
    /**
     * Maps the status code to a string resource: P pending, R reject, C cancel, A active, and F or
     * any unknown code falls back to finish. A null status throws a NullPointerException at the
     * first comparison.
     */
    public int getStatusStringRes() {
        int ret = R.string.finish;
        if (status.equals("F")) ret = R.string.finish;
        else if (status.equals("P")) ret = R.string.pending;
        else if (status.equals("R")) ret = R.string.reject;
        else if (status.equals("C")) ret = R.string.cancel;
        else if (status.equals("A")) ret = R.string.active;
        return ret;
    }
}
