package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's SMS step message (not served): where the code went and when it may be sent again. */
public class SFSmsMessage extends SFBaseMessage {

    private final String phoneNum;
    private final int countDown;
    private final boolean stillValid;

    public SFSmsMessage(String phoneNum, int countDown, boolean stillValid) {
        super("");
        this.phoneNum = phoneNum;
        this.countDown = countDown;
        this.stillValid = stillValid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getCountDown() {
        return countDown;
    }

    public boolean isStillValid() {
        return stillValid;
    }
}
