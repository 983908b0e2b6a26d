/*
 * Wraps a single Long session id; the no-argument constructor leaves it null until setSessionId is
 * called.
 */
package com.td.ispirit2019.model;

public class RecallMessage {

    private Long sessionId;

    public RecallMessage(Long sessionId) {
        this.sessionId = sessionId;
    }

    public RecallMessage() {
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }
}
