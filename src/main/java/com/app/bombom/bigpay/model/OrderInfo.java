package com.app.bombom.bigpay.model;

import java.io.Serializable;

/**
 * Serializable, so an order can be placed in an Intent or Bundle. orderNo, channel, createTime,
 * payTime and sign stay null until their setters run.
 */
public class OrderInfo implements Serializable {
    private String orderNo;
    private String channel;
    private int code;
    private int type;
    private String reference;
    private double amount;
    private String currency;
    private String createTime;
    private String payTime;
    private String sign;
    private String name;

    public OrderInfo(int code, int type, String name, String reference, double amount, String currency) {
        this.code = code;
        this.type = type;
        this.name = name;
        this.reference = reference;
        this.amount = amount;
        this.currency = currency;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isPaySuccess() {
        // Only type 2 or 3 counts as paid. Any other value, including 0, does not.
        return getType() == 2 || getType() == 3;
    }

    public int getCode() {
        return code;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReference() {
        return reference;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getChannel() {
        return channel;
    }

    public String getSign() {
        return sign;
    }
}
