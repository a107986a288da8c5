package com.app.bombom.bigpay.model2;

/**
 * Member numbers and names of both sides of one transfer.
 */
public class TransferParties {
    private String fromMemberNo;
    private String fromMemberName;
    private String toMemberNo;
    private String toMemberName;
    private String remark;

    public TransferParties(String fromMemberNo, String fromMemberName, String toMemberNo, String toMemberName) {
        this.fromMemberNo = fromMemberNo;
        this.fromMemberName = fromMemberName;
        this.toMemberNo = toMemberNo;
        this.toMemberName = toMemberName;
    }

    /**
     * remark comes first to set this overload apart from the four-argument one. That overload
     * leaves remark null.
     */
    public TransferParties(String remark, String fromMemberNo, String fromMemberName, String toMemberNo, String toMemberName) {
        this(fromMemberNo, fromMemberName, toMemberNo, toMemberName);
        this.remark = remark;
    }

    public String getRemark() { return remark; }
    public String getToMemberNo() { return toMemberNo; }
    public String getToMemberName() { return toMemberName; }
    public String getFromMemberNo() { return fromMemberNo; }
    public String getFromMemberName() { return fromMemberName; }
}
