package com.td.ispirit2019.event;

/**
 * Events for the main screen, posted on EventBus.
 */
public class MainEvent {

    private Event event;

    public MainEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        /** the online users were polled again */
        REFRESH_ONLINE,
        /** the OA session was renewed (check_login) */
        SYNC_SESSION_SUCCESS,
        /** the main screen must close */
        APP_CRASH,
        /** the IM server logged this user out */
        LOGIN_EXIT
    }
}
