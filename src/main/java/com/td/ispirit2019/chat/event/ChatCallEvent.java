/*
 * Carries a call-signalling event type and its session id, plus optional token, sender id and
 * channel id. The values are read only through getters, since there are no setters.
 */
package com.td.ispirit2019.chat.event;

public class ChatCallEvent {
    public enum Event {
        CHAT_CALL_SUCCESS,
        CHAT_CALL_FAIL,
        CHAT_CALL_CANCEL,
        CHAT_CALL_RING,
        CHAT_RECEIVE_CALL,
        CHAT_DECLINE_CALL,
        CHAT_ANSWER_CALL,
        CHAT_CANCEL_CALL,
        CHAT_BUSY_CALL
    }

    private final Event event;
    private final String sessionId;
    private String token;
    private String sendId;
    private String channelId;

    public Event getEvent() {
        return event;
    }

    public String getSendId() {
        return sendId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public ChatCallEvent(Event event, String sessionId, String token, String sendId, String channelId) {
        this.event = event;
        this.sessionId = sessionId;
        this.token = token;
        this.sendId = sendId;
        this.channelId = channelId;
    }

    /**
     * Leaves token, sendId and channelId null, so their getters return null for events built this
     * way.
     */
    public ChatCallEvent(Event event, String sessionId) {
        this.event = event;
        this.sessionId = sessionId;
    }
}
