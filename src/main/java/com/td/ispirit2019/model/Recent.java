/*
 * One entry in a list of recent sessions. It holds a session id with its unread count, a pin flag,
 * a selection flag, and details of the latest message. Message text, time, type and sender are set
 * together through setContent.
 */
package com.td.ispirit2019.model;

public class Recent {

    /**
     * Starts false and changes only through setSelect, independent of the other fields.
     */
    private boolean isSelect = false;//当前是否选中
    private String sessionId;//sessionId
    private int unReadCount;//未读数
    private String msg; //消息内容（包括不同的消息）
    private int time;//发送消息的时间
    private boolean stick;//是否需要置顶
    private int msgType;//消息类型
    private int sendUserId;//发送消息的用户

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Recent() {
    }

    /**
     * Leaves the message fields empty (null text, zeros for the rest) until setContent is called.
     */
    public Recent(String sessionId, int unReadCount, boolean stick) {
        this.sessionId = sessionId;
        this.unReadCount = unReadCount;
        this.stick = stick;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUnReadCount() {
        // A negative count is clamped to 0 and written back to the field. For example, after
        // setUnReadCount(-3), this returns 0 and the stored value is 0 from then on.
        if (unReadCount < 0) {
            unReadCount = 0;
        }
        return unReadCount;
    }

    public void setUnReadCount(int unreadCount) {
        this.unReadCount = unreadCount;
    }

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * The four values are always replaced together; msg, time and msgType have no separate
     * setters.
     */
    public void setContent(String msg, int time, int msgType, int sendUserId) {
        this.msg = msg;
        this.time = time;
        this.msgType = msgType;
        this.sendUserId = sendUserId;
    }

    public boolean getStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

}
