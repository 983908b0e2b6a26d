/*
 * Registers itself with LocalBroadcastManager for its own channel plus the global one. It unpacks
 * each incoming Intent and forwards it to a single listener, which first filters by context and
 * event name. A static weak registry records the Context each receiver registered with, so
 * isContextRegistered can answer without keeping receivers or Contexts alive.
 * registerInternalEvents must be paired with unregister, which clears the listener so late
 * deliveries are dropped.
 */
package com.evtania.app.base.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtania.app.pdf.viewer.RhPDFEvents;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 接收 SDK 内部消息，交给 InternalMessageListener 处理。
 * 同时监听自己的通道和全局通道（all）
 */
public class InternalMessageReceiver extends BroadcastReceiver {
    /**
     * Weak keys let a discarded receiver's entry disappear, and weak values keep the registry from
     * holding on to a Context. The synchronized wrapper serialises put, remove and get.
     */
    private static final Map<InternalMessageReceiver, WeakReference<Context>> REGISTERED =
            Collections.synchronizedMap(new WeakHashMap<InternalMessageReceiver, WeakReference<Context>>());

    private final String eventPrefix;
    private InternalMessageListener listener;

    public InternalMessageReceiver(String eventPrefix) {
        this.eventPrefix = eventPrefix == null || eventPrefix.trim().isEmpty()
                ? RhPDFEvents.GLOBAL_EVENTS_PREFIX : eventPrefix;
    }

    public String getEventPrefix() {
        return eventPrefix;
    }

    public void registerInternalEvents(Context context, InternalMessageListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter(RhPDFEvents.of(eventPrefix));
        // A receiver already on the global channel gets no extra action, so each global message
        // reaches it through a single filter action.
        if (!RhPDFEvents.GLOBAL_EVENTS_PREFIX.equals(eventPrefix)) {
            filter.addAction(RhPDFEvents.all());
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this, filter);
        // Stores the caller's Context, not the application context, so isContextRegistered matches
        // the exact component that registered.
        REGISTERED.put(this, new WeakReference<>(context));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
        REGISTERED.remove(this);
        listener = null;
    }

    /**
     * @return 接收者是否已经在这个 Context 上注册
     */
    public static boolean isContextRegistered(Context context, InternalMessageReceiver receiver) {
        if (receiver == null || context == null) {
            return false;
        }
        WeakReference<Context> registered = REGISTERED.get(receiver);
        // Compares by identity, so a collected Context or another instance of the same class both
        // yield false.
        return registered != null && registered.get() == context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local, so a concurrent unregister that nulls the field cannot change
        // the target partway through the call.
        InternalMessageListener target = listener;
        if (target == null || intent == null) {
            return;
        }
        String eventName = intent.getStringExtra(RhPDFEvents.EVENT_NAME_KEY);
        String contextName = intent.getStringExtra(RhPDFEvents.EVENT_CONTEXT_KEY);
        String prefix = intent.getStringExtra(RhPDFEvents.INTERNAL_EVENT_NAME_PREFIX);
        Bundle data = intent.getBundleExtra(RhPDFEvents.EVENT_DATA_KEY);
        // Messages without an event name are ignored before accept is asked. The prefix passed on
        // is the channel the sender used, which may be the global one.
        if (eventName != null && target.accept(contextName, eventName)) {
            target.onReceiveInternalMessage(prefix, contextName, eventName, data);
        }
    }
}
