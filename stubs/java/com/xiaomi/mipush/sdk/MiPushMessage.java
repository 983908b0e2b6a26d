package com.xiaomi.mipush.sdk;

/** Stand-in for Xiaomi Push's notification message (not served): its content. */
public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
