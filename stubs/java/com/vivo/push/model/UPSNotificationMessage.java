package com.vivo.push.model;

import java.util.Map;

/** Stand-in for vivo Push's notification message (not served): its custom parameters. */
public class UPSNotificationMessage {

    private final Map<String, String> params;

    public UPSNotificationMessage(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
