package com.app.bombom.bigpay.model;

import java.io.Serializable;

/**
 * Serializable, so a transfer can be placed in an Intent or Bundle. fromMemberName, date, key,
 * srKey and time stay null until their setters run.
 */
public class OrderInfo implements Serializable {
    private String fromMemberName;
    private String date;
    private int direction;
    private int type;
    private String currency;
    private double amount;
    private String remark;
    private String key;
    private String srKey;
    private String time;
    private String target;

    public OrderInfo(int direction, int type, String target, String currency, double amount, String remark) {
        this.direction = direction;
        this.type = type;
        this.target = target;
        this.currency = currency;
        this.amount = amount;
        this.remark = remark;
    }

    public void setFromMemberName(String fromMemberName) {
        this.fromMemberName = fromMemberName;
    }

    public boolean isQrCode() {
        // Only type 2 (one-time) or 3 (multi-time) is a QR code. Any other value, including 0, is not.
        return getType() == 2 || getType() == 3;
    }

    public int getDirection() {
        return direction;
    }

    public void setSrKey(String srKey) {
        this.srKey = srKey;
    }

    public int getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTarget() {
        return target;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFromMemberName() {
        return fromMemberName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getSrKey() {
        return srKey;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
