/*
 * Wraps one group-related event and may also carry either a session id or a group id. Each
 * constructor sets the event plus at most one of those two, and the other keeps its default of
 * null or 0.
 */
package com.td.ispirit2019.event;

public class GroupEvent {

    private Event event;

    private String sessionId;
    private int groupId;

    public GroupEvent(Event event) {
        this.event = event;
    }

    public GroupEvent(Event event, int groupId) {
        this.event = event;
        this.groupId = groupId;
    }

    /**
     * With this constructor groupId stays 0, and with the first two constructors sessionId stays
     * null.
     */
    public GroupEvent(String sessionId, Event event) {
        this.sessionId = sessionId;
        this.event = event;
    }


    public String getSessionId() { return sessionId; }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        EXIT_GROUP, ADD_NEWGROUP, UPDATE_GROUP
    }

}
