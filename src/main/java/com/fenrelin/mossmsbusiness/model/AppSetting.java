/*
 * Holds four settings: three on/off flags and an integer delay. Values are read and written
 * through plain getters and setters with no checks, so any delay, including zero or a negative
 * number, is stored as given.
 */
package com.fenrelin.mossmsbusiness.model;

public class AppSetting {
    private boolean sendSMS;
    private boolean receiverSMS;
    private boolean missedCall;
    private int delaySecond;

    /**
     * Sets every flag to false; delaySecond is not assigned here, so it keeps Java's default of 0.
     */
    public AppSetting(){
        sendSMS = false;
        receiverSMS = false;
        missedCall = false;
    }

    public AppSetting(boolean sendSMS, boolean receiverSMS, boolean missedCall, int delaySecond) {
        this.sendSMS = sendSMS;
        this.receiverSMS = receiverSMS;
        this.missedCall = missedCall;
        this.delaySecond = delaySecond;
    }

    public boolean isSendSMS() {
        return sendSMS;
    }

    public void setSendSMS(boolean sendSMS) {
        this.sendSMS = sendSMS;
    }

    public boolean isReceiverSMS() {
        return receiverSMS;
    }

    public void setReceiverSMS(boolean receiverSMS) {
        this.receiverSMS = receiverSMS;
    }

    public boolean isMissedCall() {
        return missedCall;
    }

    public void setMissedCall(boolean missedCall) {
        this.missedCall = missedCall;
    }

    public int getDelaySecond() {
        return delaySecond;
    }

    public void setDelaySecond(int delaySecond) {
        this.delaySecond = delaySecond;
    }
}
