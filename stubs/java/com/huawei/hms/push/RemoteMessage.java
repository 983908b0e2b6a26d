package com.huawei.hms.push;

/** Stand-in for Huawei HMS Push's message (com.huawei.hms:push, not served): its data payload. */
public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
