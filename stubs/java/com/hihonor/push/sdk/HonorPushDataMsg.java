package com.hihonor.push.sdk;

/** Stand-in for Honor Push's data message (not served): its payload. */
public class HonorPushDataMsg {

    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
