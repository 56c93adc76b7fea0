/*
 * Describes one SMS and its outcome: the submitting uid and userName, the phone and SIM used, the
 * text and destination, three timestamps and whether it was sent. Values pass through the
 * constructor and setters unchanged.
 */
package com.fenrelin.mossmsbusiness.model;

public class MessageInfor {
    private long uid;
    private String userName;
    private long phoneUid;
    private String simNumber;
    private String smsContent;
    private String toNumber;
    private long submittedTime;
    private long sendingTime;
    private long actualSendingTime;
    private boolean isSent;


    /**
     * Starts all four String fields as empty strings rather than null, so a default instance can
     * be concatenated or compared without null checks. Numbers stay 0 and isSent stays false.
     */
    public MessageInfor() {
        userName = "";
        simNumber = "";
        smsContent = "";
        toNumber = "";
    }

    /**
     * Several of the ten arguments share a type. simNumber, smsContent and toNumber are three
     * Strings in a row, and submittedTime, sendingTime and actualSendingTime are three longs in a
     * row, so a misordered call still compiles.
     */
    public MessageInfor(long uid, String userName, long phoneUid, String simNumber, String smsContent,
                        String toNumber, long submittedTime, long sendingTime, long actualSendingTime, boolean isSent) {
        this.uid = uid;
        this.userName = userName;
        this.phoneUid = phoneUid;
        this.simNumber = simNumber;
        this.smsContent = smsContent;
        this.toNumber = toNumber;
        this.submittedTime = submittedTime;
        this.sendingTime = sendingTime;
        this.actualSendingTime = actualSendingTime;
        this.isSent = isSent;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getPhoneUid() {
        return phoneUid;
    }

    public void setPhoneUid(long phoneUid) {
        this.phoneUid = phoneUid;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public long getSubmittedTime() {
        return submittedTime;
    }

    public void setSubmittedTime(long submittedTime) {
        this.submittedTime = submittedTime;
    }

    public long getSendingTime() {
        return sendingTime;
    }

    public void setSendingTime(long sendingTime) {
        this.sendingTime = sendingTime;
    }

    public long getActualSendingTime() {
        return actualSendingTime;
    }

    public void setActualSendingTime(long actualSendingTime) {
        this.actualSendingTime = actualSendingTime;
    }

    public boolean isSent() {
        return isSent;
    }

    /**
     * The parameter is named sent, so the assignment reaches the isSent field without a this.
     * prefix.
     */
    public void setSent(boolean sent) {
        isSent = sent;
    }
}
