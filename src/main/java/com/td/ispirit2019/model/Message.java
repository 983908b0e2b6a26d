package com.td.ispirit2019.model;

import android.text.TextUtils;

import com.td.ispirit2019.config.MessageConstant;
import com.td.ispirit2019.manager.DataManager;

import java.util.Objects;

/**
 * A chat message. equals and hashCode use msgId only, so two objects with the same msgId count as
 * one in sets and in contains or remove checks.
 */
public class Message {

    public enum Direct {
        SEND,
        RECEIVE
    }

    private long msgId;//消息ID
    private int talkId;//发起用户ID
    private String sessionId;//sessionID
    private String content;//消息内容
    private int msgTime;//消息发起时间戳
    private int msgType;//消息类型
    private int forwardsysc = 1;//递增标识
    private int reversesysc = 1;//递减标识
    private boolean playmark = false;//语音未播放的标记
    private String quoteMessage = "";
    private long quoteMsgId;
    private String searchContent;//搜索内容
    private String filePath;

    /****消息状态****/
    private String readList = "";
    private String unReadList = "";
    /**
     * This field has no initialiser. The constructors set it, and getUnRecvList maps null to
     * empty.
     */
    private String unRecvList;

    /****语音消息播放状态****/
    private boolean isPlay = false;

    /****显示状态****/
    private int messageStatus = MessageConstant.MSG_SUCCESS;

    /****消息类型****/
    private String atContent = "";//@内容

    /****撤回****/
    private boolean isRecallEdit = false;//撤回是否为编辑消息
    private String recallContent = "";//撤回编辑消息

    /****文件记录选择****/
    private boolean isChoice = false;//是否选中

    /*****getter/setter***/
    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    /**
     * The UBB text of a file message, e.g. "[fm]aid|name|size[/fm]": a file message carries it as
     * its content.
     */
    public String getUbbText() {
        return content;
    }

    /**
     * A file this user sent counts as downloaded: it came from this side. Whether a received file
     * is on the device is told by its save path.
     */
    public boolean isDownloaded() {
        return getMess_direct() == Direct.SEND;
    }

    public String getRecallContent() {
        return recallContent;
    }

    public void setRecallContent(String recallContent) {
        this.recallContent = recallContent;
    }

    public boolean isRecallEdit() {
        return isRecallEdit;
    }

    public void setRecallEdit(boolean recallEdit) {
        isRecallEdit = recallEdit;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getReadList() {
        return readList;
    }

    public void setReadList(String readList) {
        this.readList = readList;
    }

    public String getUnReadList() {
        return unReadList;
    }

    public void setUnReadList(String unReadList) {
        this.unReadList = unReadList;
    }

    /**
     * Counts the non-empty comma-separated entries, so stray commas do not inflate the count. For
     * example, "12,,34," gives 2 and "" gives 0. A null unReadList throws inside the try and
     * yields 0.
     */
    public int getUnReadCount() {
        try {
            String[] unReaders = this.unReadList.split(",");
            int length = unReaders.length;
            int count = 0;
            for (int i = 0; i < length; i++) {
                if (!TextUtils.isEmpty(unReaders[i])) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Direction is computed on every call, not stored. It is SEND when talkId equals DataManager's
     * current id, so the result follows any change to that id.
     */
    public Direct getMess_direct() {
        if (talkId == DataManager.INSTANCE.getCurrent_id()) {
            return Direct.SEND;
        } else {
            return Direct.RECEIVE;
        }
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getForwardsysc() {
        return forwardsysc;
    }

    public void setForwardsysc(int forwardsysc) {
        this.forwardsysc = forwardsysc;
    }

    public int getReversesysc() {
        return reversesysc;
    }

    public void setReversesysc(int reversesysc) {
        this.reversesysc = reversesysc;
    }

    public boolean getPlaymark() {
        return playmark;
    }

    public void setPlaymark(boolean playmark) {
        this.playmark = playmark;
    }

    public String getUnRecvList() {
        // Null becomes empty and is stored back, so callers always get a non-null string.
        if (this.unRecvList == null) {
            this.unRecvList = "";
        }
        return unRecvList;
    }

    public void setUnRecvList(String unRecvList) {
        this.unRecvList = unRecvList;
    }

    /**
     * Repeats the field defaults and also sets unRecvList and searchContent to empty, since they
     * have no initialisers.
     */
    public Message() {
        forwardsysc = 1;
        reversesysc = 1;
        playmark = false;
        quoteMessage = "";
        readList = "";
        unReadList = "";
        unRecvList = "";
        searchContent = "";
        isPlay = false;
        messageStatus = MessageConstant.MSG_SUCCESS;
        atContent = "";
        isRecallEdit = false;
        recallContent = "";
    }

    /**
     * Fields that are not parameters are reset to their defaults. unRecvList, searchContent and
     * the string arguments are stored as passed, so they may be null.
     */
    public Message(long msgId, int talkId, String sessionId, String content,
            int msgTime, int msgType, int forwardsysc, int reversesysc,
            boolean playmark, String quoteMessage, long quoteMsgId,
            String filePath, String unRecvList, String searchContent) {
        this.msgId = msgId;
        this.talkId = talkId;
        this.sessionId = sessionId;
        this.content = content;
        this.msgTime = msgTime;
        this.msgType = msgType;
        this.forwardsysc = forwardsysc;
        this.reversesysc = reversesysc;
        this.playmark = playmark;
        this.quoteMessage = quoteMessage;
        this.quoteMsgId = quoteMsgId;
        this.filePath = filePath;
        this.unRecvList = unRecvList;
        this.searchContent = searchContent;
        this.readList = "";
        this.unReadList = "";
        this.isPlay = false;
        this.messageStatus = MessageConstant.MSG_SUCCESS;
        this.atContent = "";
        this.isRecallEdit = false;
        this.recallContent = "";
    }
    /***引用消息Message***/

    public String getQuoteMessage() {
        return quoteMessage;
    }

    public void setQuoteMessage(String quoteMessage) {
        this.quoteMessage = quoteMessage;
    }

    public long getQuoteMsgId() {
        return quoteMsgId;
    }

    public void setQuoteMsgId(long quoteMsgId) {
        this.quoteMsgId = quoteMsgId;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    /***去重***/
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        return msgId == message.msgId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(msgId);
    }
}
