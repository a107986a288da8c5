package com.app.bombom.bigpay.model2;

/**
 * One payment to a multi-time QR code: the payer's name, its transaction and reference ids, and
 * its date and time.
 */
public class TransferParties {
    private String transactionId;
    private String referenceId;
    private String date;
    private String time;
    private String name;

    public TransferParties(String transactionId, String referenceId, String date, String time) {
        this.transactionId = transactionId;
        this.referenceId = referenceId;
        this.date = date;
        this.time = time;
    }

    /**
     * name comes first to set this overload apart from the four-argument one. That overload
     * leaves name null.
     */
    public TransferParties(String name, String transactionId, String referenceId, String date, String time) {
        this(transactionId, referenceId, date, time);
        this.name = name;
    }

    public String getName() { return name; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getTransactionId() { return transactionId; }
    public String getReferenceId() { return referenceId; }
}
