/*
 * Carries a chat event type together with whichever payload its constructor takes: a message, a
 * message id, a message id with content and session id, or a session id alone. Fields that a
 * constructor does not take stay null, so readers must know which constructor a given Event value
 * is built with.
 */
package com.td.ispirit2019.chat.event;

import com.td.ispirit2019.model.Message;

public class MessageEvent {
    public enum Event {
        RECEIVER_MSG,
        SEND_MSG_SUCCESS,
        REFRESH_SESSION_LIST,
        RECALL_MSG,
        MESSAGE_READ,
        FORBIDSPEAK,
        LIFTBAN,
        REFRESH_AVATAR,
        LOAD_HISTORY_SUCCESS,
        STOP_PLAY_VOICE,
        START_SEND_MESSAGE,
        IMAGE_DOWNLOAD_SUCCESS,
        RECV_FILE_READER,
        FILE_DOWNLOAD_SUCCESS,
        UPLOAD_FILE_SUCCESS,
        REFRESH_IM_STATE,
        REFRESH_MSG_LIST,
        STOP_REFRESH
    }

    /**
     * Has no setter and no other assignment here, so getPosition always returns 0.
     */
    private int position = 0;
    private Event event;
    private Message message;
    /**
     * Boxed, so it stays null rather than 0 when the event carries no message id.
     */
    private Long msgId;
    private String content;
    private String sessionId;

    public MessageEvent(Event action) {
        this.event = action;
    }

    public MessageEvent(Event action, Message message) {
        this.event = action;
        this.message = message;
    }

    public MessageEvent(Event action, Long messageId) {
        this.event = action;
        this.msgId = messageId;
    }

    public MessageEvent(Event action, Long messageId, String content, String sessionId) {
        this.event = action;
        this.msgId = messageId;
        this.content = content;
        this.sessionId = sessionId;
    }

    public MessageEvent(Event action, String sessionId) {
        this.event = action;
        this.sessionId = sessionId;
    }

    public int getPosition() {
        return position;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Event, content and message id can be changed after construction; message and session id
     * cannot.
     */
    public void setEvent(Event action) {
        this.event = action;
    }

    public Message getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long messageId) {
        this.msgId = messageId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
