/*
 * Holds the same ten fields as MessageInfor, with the same names, order and types: ids, user name,
 * SIM, text, destination, three timestamps and a sent flag. It has no behaviour beyond plain
 * getters and setters.
 */
package com.fenrelin.mossmsbusiness.model;

public class SMSResult {

    private long uid;
    private String userName;
    private long phoneUid;
    private String simNumber;
    private String smsContent;
    private String toNumber;
    private long submittedTime;
    private long sendingTime;
    private long actualSendingTime;
    /**
     * Defaults to false, so a result built with the no-argument constructor reads as not sent
     * until setSent(true) is called.
     */
    private boolean isSent;

    /**
     * Unlike MessageInfor's no-argument constructor, this one leaves every String field null. Code
     * that uses one type in place of the other must handle null text.
     */
    public SMSResult(){

    }

    /**
     * Arguments follow field order. The adjacent Strings simNumber, smsContent and toNumber, and
     * the three longs that follow them, can be swapped without a compile error.
     */
    public SMSResult(long uid, String userName, long phoneUid, String simNumber, String smsContent, String toNumber, long submittedTime, long sendingTime, long actualSendingTime, boolean isSent) {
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

    public void setSent(boolean sent) {
        isSent = sent;
    }
}
