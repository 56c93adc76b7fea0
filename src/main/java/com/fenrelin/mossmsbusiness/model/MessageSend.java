/*
 * Bundles an outgoing SMS request: destination numbers, message text, send and submit times, an
 * int sim value and an id. toString renders the recipients as a single string.
 */
package com.fenrelin.mossmsbusiness.model;

import java.util.ArrayList;

public class MessageSend {
    private ArrayList<String> lstPhoneNumber;
    private String message;
    private long timeSent;
    private long timeSubmit;
    private int sim;
    private long uidSMS;

    /**
     * Ends with a null recipient list, an empty message and every number at 0; the earlier
     * assignments of 1 are overwritten.
     */
    public MessageSend(){
        timeSent =1;
        timeSubmit = 1;
        lstPhoneNumber = null;
        message = "";
        timeSent = 0;
        sim = 0;
        uidSMS = 0;
        timeSubmit = 0;
    }
    /**
     * The list reference is stored as passed, so later changes by the caller show through
     * getLstPhoneNumber and toString.
     */
    public MessageSend(ArrayList<String> lstPhoneNumber, String message, long timeSent, int sim, long uidSMS, long timeSubmit) {
        this.lstPhoneNumber = lstPhoneNumber;
        this.message = message;
        this.timeSent = timeSent;
        this.sim = sim;
        this.uidSMS = uidSMS;
        this.timeSubmit = timeSubmit;
    }

    public ArrayList<String> getLstPhoneNumber() {
        return lstPhoneNumber;
    }

    public void setLstPhoneNumber(ArrayList<String> lstPhoneNumber) {
        this.lstPhoneNumber = lstPhoneNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeSent() {
        return timeSent;
    }

    public void setTimeSent(long timeSent) {
        this.timeSent = timeSent;
    }

    public int getSim() {
        return sim;
    }

    public void setSim(int sim) {
        this.sim = sim;
    }

    public long getUidSMS() {
        return uidSMS;
    }

    public void setUidSMS(long uidSMS) {
        this.uidSMS = uidSMS;
    }

    public long getTimeSubmit() {
        return timeSubmit;
    }

    public void setTimeSubmit(long timeSubmit) {
        this.timeSubmit = timeSubmit;
    }

    @Override
    public String toString() {
        // A single number is returned alone with no separator, so ["0901"] gives "0901".
        if(lstPhoneNumber != null && lstPhoneNumber.size() == 1) return lstPhoneNumber.get(0);
        else if(lstPhoneNumber != null && lstPhoneNumber.size() > 1) {
            // With two or more numbers, each is followed by ";", including the last: ["111",
            // "222"] gives "111;222;". A null or empty list falls through to the final branch and
            // yields "".
            String phones = "";
            for (String phone:
                 lstPhoneNumber) {
                phones += (phone + ";");
            }
            return phones;
        } else return "";
    }
}
