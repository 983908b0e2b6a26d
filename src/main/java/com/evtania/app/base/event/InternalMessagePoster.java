/*
 * Packs an event name, target context name, channel and optional Bundle into an Intent and
 * broadcasts it in-process through LocalBroadcastManager. Each instance fixes its channel, and a
 * blank channel means global. Every send method funnels into post. Only sendAllWPSContextMessage
 * ignores the instance channel and always uses the global one.
 */
package com.evtania.app.base.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtania.app.pdf.viewer.RhPDFEvents;
import com.evtania.app.support.RhLogger;

/**
 * 通过 LocalBroadcastManager 发送 SDK 内部消息。
 * 消息的 Action 为 RhPDFEvents.of(通道名称)，附带 EventName、ContextName、EventData 和 events.prefix
 */
public class InternalMessagePoster {
    private final String eventPrefix;

    /**
     * 在全局通道（all）上发送消息
     */
    public InternalMessagePoster() {
        this(RhPDFEvents.GLOBAL_EVENTS_PREFIX);
    }

    public InternalMessagePoster(String eventPrefix) {
        // Null, empty or whitespace-only prefixes fall back to the global channel, so this field
        // is never blank.
        this.eventPrefix = eventPrefix == null || eventPrefix.trim().isEmpty()
                ? RhPDFEvents.GLOBAL_EVENTS_PREFIX : eventPrefix;
    }

    public String getEventPrefix() {
        return eventPrefix;
    }

    public void sendContextMessage(Context context, String contextName, String eventName, Bundle eventData) {
        post(context, eventPrefix, contextName, eventName, eventData);
    }

    public void sendWPSContextMessage(Context context, String eventName, Bundle eventData) {
        post(context, eventPrefix, RhPDFEvents.EVENT_WPS_CONTEXT, eventName, eventData);
    }

    public void sendPDFContextMessage(Context context, String eventName, Bundle eventData) {
        post(context, eventPrefix, RhPDFEvents.EVENT_PDF_CONTEXT, eventName, eventData);
    }

    /**
     * 在全局通道上发送给 WPS 上下文，所有 SDK 实例都会收到
     */
    public void sendAllWPSContextMessage(Context context, String eventName, Bundle eventData) {
        post(context, RhPDFEvents.GLOBAL_EVENTS_PREFIX, RhPDFEvents.EVENT_WPS_CONTEXT, eventName, eventData);
    }

    /**
     * Static, so the global-channel sender can pass its own prefix instead of the field.
     */
    private static void post(Context context, String prefix, String contextName, String eventName, Bundle eventData) {
        // A null Context only logs and drops the message; nothing is thrown to the caller.
        if (context == null) {
            RhLogger.e("无法发送内部消息 " + eventName + ": Context 为 null");
            return;
        }
        Intent intent = RhPDFEvents.intent(prefix);
        intent.putExtra(RhPDFEvents.EVENT_NAME_KEY, eventName);
        intent.putExtra(RhPDFEvents.EVENT_CONTEXT_KEY, contextName);
        // The channel also rides in the extras, so a receiver listening on several actions can
        // tell which channel delivered the message.
        intent.putExtra(RhPDFEvents.INTERNAL_EVENT_NAME_PREFIX, prefix);
        // The data extra is left out rather than stored as null, and receivers then read it as
        // null.
        if (eventData != null) {
            intent.putExtra(RhPDFEvents.EVENT_DATA_KEY, eventData);
        }
        RhLogger.intd("[" + prefix + "] " + contextName + " -> " + eventName);
        // The application context yields the same LocalBroadcastManager whichever Activity sends,
        // so senders and receivers meet.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
