/*
 * Holds the logged-in user's session: numeric uid and pin, access token and its type, user name,
 * phone name, device token, and up to four SIM numbers. Gson fills fields by their exact names,
 * and the setters let code such as the test support build and store a session directly.
 */
package com.fenrelin.mossmsbusiness.model;

/**
 * Thong tin nguoi dung dang nhap, Gson doc tu "elements" cua thong tin nguoi dung.
 */
public class UserInfor {
    /**
     * Requests send the uid as decimal text, for example 1001 as "1001".
     */
    private long uid;
    private int pin;
    /**
     * The token is kept with its type prefix, as in "Bearer tok1", because OkHttpHelper puts this
     * value straight into the Authorization header.
     */
    private String accessToken;
    private String tokenType;
    private String userName;
    private String phoneName;
    private String token;
    /**
     * Gson leaves any SIM field null when the reply omits it; a reply carrying only sim1 "0901"
     * leaves sim2 to sim4 null.
     */
    private String sim1;
    private String sim2;
    private String sim3;
    private String sim4;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSim1() {
        return sim1;
    }

    public void setSim1(String sim1) {
        this.sim1 = sim1;
    }

    public String getSim2() {
        return sim2;
    }

    public void setSim2(String sim2) {
        this.sim2 = sim2;
    }

    public String getSim3() {
        return sim3;
    }

    public void setSim3(String sim3) {
        this.sim3 = sim3;
    }

    public String getSim4() {
        return sim4;
    }

    public void setSim4(String sim4) {
        this.sim4 = sim4;
    }
}
