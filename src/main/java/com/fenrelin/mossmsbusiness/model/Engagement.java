/*
 * Carries one engagement record: two ids, a user name, a numeric engagement type, SIM and phone
 * numbers, message content and a receive time. Fields are set through the full constructor or the
 * setters and read back unchanged. Nothing validates them or links one field to another.
 */
package com.fenrelin.mossmsbusiness.model;

public class Engagement {
    private long uid;
    private long phoneUid;
    private String userName;
    /**
     * Any int is accepted; this class gives no meaning to particular values.
     */
    private int engagementType;
    private String simNumber;
    private String phoneNumber;
    private String content;
    private long timeReceiver;

    /**
     * Leaves every String field null and every number 0, so code reading a default-built instance
     * must allow for null text.
     */
    public Engagement(){

    }
    /**
     * Argument order matters. uid comes before phoneUid and simNumber before phoneNumber, and each
     * pair shares a type, so swapped arguments compile without error.
     */
    public Engagement(long uid, long phoneUid, String userName, int engagementType, String simNumber, String phoneNumber, String content, long timeReceiver) {
        this.uid = uid;
        this.phoneUid = phoneUid;
        this.userName = userName;
        this.engagementType = engagementType;
        this.simNumber = simNumber;
        this.phoneNumber = phoneNumber;
        this.content = content;
        this.timeReceiver = timeReceiver;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPhoneUid() {
        return phoneUid;
    }

    public void setPhoneUid(long phoneUid) {
        this.phoneUid = phoneUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getEngagementType() {
        return engagementType;
    }

    public void setEngagementType(int engagementType) {
        this.engagementType = engagementType;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeReceiver() {
        return timeReceiver;
    }

    public void setTimeReceiver(long timeReceiver) {
        this.timeReceiver = timeReceiver;
    }
}
