/*
 * Holds one currency's code with its available and pending balance, all set at construction. The
 * two-argument constructor leaves the pending balance at 0.0, and note is only settable.
 */
package com.app.bombom.bigpay.model2;

public class CurrencyBalance {
    private double availableBalance;
    private double pendingBalance;
    private String currencyCode;

    private String note;

    public CurrencyBalance(String currencyCode, double availableBalance, double pendingBalance) {
        this.currencyCode = currencyCode;
        this.availableBalance = availableBalance;
        this.pendingBalance = pendingBalance;
    }

    public CurrencyBalance(String currencyCode, double availableBalance){
        this.currencyCode = currencyCode;
        this.availableBalance = availableBalance;
    }

    public double getAvailableBalance() { return availableBalance; }
    public double getPendingBalance() { return pendingBalance; }
    public String getCurrencyCode() { return currencyCode; }
     public void setNote(String note) {
        this.note = note;
     }
}
