package com.heytap.msp.push.mode;

/** Stand-in for OPPO (HeyTap) Push's data message (not served): its content. */
public class DataMessage {

    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
