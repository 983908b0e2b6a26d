package com.td.ispirit2019.manager;

import com.td.ispirit2019.chat.AtType;
import com.td.ispirit2019.chat.event.MessageEvent;
import com.td.ispirit2019.model.Message;
import com.td.ispirit2019.model.Recent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recent-session list shown on the message tab, kept in memory over the stored Recent rows, and
 * the sessions holding an unread @ of this user or of everyone.
 * Reached from Kotlin both as MessageManager.instant and MessageManager.getInstant().
 */
public class MessageManager {

    public static final MessageManager instant = new MessageManager();

    public static MessageManager getInstant() {
        return instant;
    }

    private final List<Recent> recentList = new ArrayList<>();
    private final Map<String, AtType> atMap = new HashMap<>();
    private boolean loaded = false;

    private MessageManager() {
    }

    /**
     * A copy of the recent sessions, pinned ones first, then newest first. The stored list is read
     * on the first call.
     */
    public synchronized List<Recent> getRecentList() {
        if (!loaded) {
            loadRecent();
        }
        return new ArrayList<>(recentList);
    }

    /**
     * Reloads the list from the store, each session showing its last stored message, and posts
     * REFRESH_SESSION_LIST.
     */
    public void refreshRecent() {
        synchronized (this) {
            loadRecent();
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST));
    }

    private void loadRecent() {
        recentList.clear();
        List<Recent> stored = DaoManager.getInstance().getAllRecent();
        if (stored != null) {
            for (Recent recent : stored) {
                Message last = DaoManager.getInstance().getLastMsg(recent.getSessionId());
                if (last != null) {
                    recent.setContent(last.getContent(), last.getMsgTime(), last.getMsgType(), last.getTalkId());
                }
                recentList.add(recent);
            }
        }
        sort();
        loaded = true;
    }

    private void sort() {
        Collections.sort(recentList, (a, b) -> {
            if (a.getStick() != b.getStick()) {
                return a.getStick() ? -1 : 1;
            }
            return Integer.compare(b.getTime(), a.getTime());
        });
    }

    private Recent findRecent(String sessionId) {
        for (Recent recent : recentList) {
            if (recent.getSessionId() != null && recent.getSessionId().equals(sessionId)) {
                return recent;
            }
        }
        return null;
    }

    /**
     * A message of the session arrived, was sent or was recalled: the session shows it and moves up.
     *
     * @param time     seconds
     * @param unreadDelta change of the unread count: 1 for a new message from someone else, 0 for
     *                 none, -1 for an unread message taken back
     * @param talkerId who wrote it
     */
    public void updateSessionList(String sessionId, String text, int time, int unreadDelta, int type, int talkerId) {
        synchronized (this) {
            if (!loaded) {
                loadRecent();
            }
            Recent recent = findRecent(sessionId);
            if (recent == null) {
                recent = new Recent(sessionId, 0, DaoManager.getInstance().isStick(sessionId));
                recentList.add(recent);
            }
            recent.setContent(text, time, type, talkerId);
            recent.setUnReadCount(recent.getUnReadCount() + unreadDelta);
            DaoManager.getInstance().updateRecent(recent);
            sort();
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST));
    }

    public void clearUnReadCount(String sessionId) {
        setUnread(sessionId, 0);
    }

    /**
     * This user read the session on another device: its unread count goes.
     */
    public void removeRecentUnrea(String sessionId) {
        setUnread(sessionId, 0);
    }

    private void setUnread(String sessionId, int count) {
        synchronized (this) {
            Recent recent = findRecent(sessionId);
            if (recent == null || recent.getUnReadCount() == count) {
                return;
            }
            recent.setUnReadCount(count);
            DaoManager.getInstance().updateRecent(recent);
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST));
    }

    /**
     * @return true when some session has unread messages
     */
    public synchronized boolean hasUnread() {
        for (Recent recent : recentList) {
            if (recent.getUnReadCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public void updateStick(String sessionId, boolean stick) {
        synchronized (this) {
            Recent recent = findRecent(sessionId);
            if (recent == null) {
                return;
            }
            recent.setStick(stick);
            DaoManager.getInstance().updateRecent(recent);
            sort();
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST));
    }

    public synchronized void removeRecent(String sessionId) {
        Recent recent = findRecent(sessionId);
        if (recent != null) {
            recentList.remove(recent);
        }
        atMap.remove(sessionId);
        DaoManager.getInstance().deleteRecent(sessionId);
    }

    public synchronized void addAtList(String sessionId, AtType atType) {
        atMap.put(sessionId, atType);
    }

    public synchronized void removeAt(String sessionId) {
        atMap.remove(sessionId);
    }

    public synchronized boolean isAt(String sessionId) {
        return atMap.containsKey(sessionId);
    }

    public synchronized AtType getAtType(String sessionId) {
        AtType type = atMap.get(sessionId);
        return type == null ? AtType.NONE : type;
    }

    /**
     * Forgets everything held in memory (on logout); the next read loads the store again.
     */
    public synchronized void reset() {
        recentList.clear();
        atMap.clear();
        loaded = false;
    }
}
