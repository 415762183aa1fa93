/*
 * Routes broadcast events to listeners registered under a name, matching each event's data string
 * against those names. activateReceiver registers one shared broadcast receiver. Its callback
 * either delivers an event at once or parks it in stickyEvents while ActivityTracker reports the
 * app in the background, and onResumed replays parked events later. refCount records whether the
 * receiver is registered. When the last listener is removed, release unregisters the receiver,
 * clears all state and drops the singleton, so the next getInstance builds a new dispatcher.
 */
package com.vivo.mobilead.util.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.pkgwatch.ActivityTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class EventDispatcher {
    /**
     * Listener lists are CopyOnWriteArrayList, so dispatch loops can iterate while listeners are
     * added or removed.
     */
    private Map<String, List<EventListener>> listeners;
    private static volatile EventDispatcher instance = null;
    private EventReceiver receiver;
    /**
     * Created lazily on the first event that arrives in the background, and holds at most one
     * event per name: the latest one received.
     */
    private Map<String, BroadcastEvent> stickyEvents;
    /**
     * Stays 0 or 1, because registerEventReceiver raises it only from 0 and release lowers it only
     * from 1, so it works as a registered flag.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    private EventDispatcher() {
        this.listeners = new ConcurrentHashMap();
    }

    /**
     * Returns at once unless a registration is counted, so calls after the first do nothing.
     * Otherwise it unregisters the receiver from the app context and empties sticky events and
     * listeners.
     */
    private void release() {
        if (this.refCount.get() == 0) {
            return;
        }
        this.refCount.decrementAndGet();
        if (this.receiver != null) {
            Context c = AppContextHolder.getInstance().getContext();
            if (c != null) {
                c.unregisterReceiver(this.receiver);
            }
        }
        if (this.stickyEvents != null) {
            this.stickyEvents.clear();
        }
        // Later getInstance callers get a fresh dispatcher, while code still holding this object
        // keeps the emptied one.
        instance = null;
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }

    /**
     * Appends the listener under name and creates the list on first use. The same listener added
     * twice is stored twice and is called twice per event. Empty names and null listeners are
     * ignored.
     */
    public void addListener(String name, EventListener listener) {
        if (TextUtils.isEmpty(name) || listener == null) {
            return;
        }

        if (null == this.listeners) {
            return;
        }

        if (!this.listeners.containsKey(name)) {
            List<EventListener> eventListenerList = new CopyOnWriteArrayList<>();
            eventListenerList.add(listener);
            this.listeners.put(name, eventListenerList);
        } else {
            List<EventListener> eventListenerList = this.listeners.get(name);
            if (null != eventListenerList) {
                eventListenerList.add(listener);
            }
        }
    }

    /**
     * Double-checked locking on the volatile field means only one dispatcher is built even when
     * threads race on first access.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Matches by identity (==), not equals, so an equal but distinct listener object is reported
     * absent.
     */
    public boolean hasListener(String name, EventListener listener) {
        if (!TextUtils.isEmpty(name)) {
            if (listener == null) {
                return false;
            }

            if (this.listeners == null) {
                return false;
            }
            List<EventListener> eventListenerList = this.listeners.get(name);
            if ((eventListenerList != null) && (eventListenerList.size() > 0)) {
                for (EventListener l : eventListenerList) {
                    if (l == listener) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops every listener for name at once. If that empties the map, release unregisters the
     * receiver and resets the singleton.
     */
    public void removeListeners(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (null == this.listeners) {
            return;
        }
        if (this.listeners.containsKey(name)) {
            this.listeners.remove(name);
                if (this.listeners.size() == 0){
                    release();
                }
        }
    }

    /**
     * Registers the receiver only when a listener already exists for eventName, so addListener
     * must be called first.
     */
    public void activateReceiver(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (null == this.listeners) {
            return;
        }
        if (this.listeners.containsKey(eventName)) {
            registerEventReceiver();
        }
    }

    private void registerEventReceiver(){
        // Prevents a second registration while one is counted.
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 5));

        // The receiver and its dispatch callback are built once and reused on later registrations.
        if (this.receiver == null) {
            this.receiver = new EventReceiver(new EventListener() {
                @Override
                public void onEvent(BroadcastEvent event) {
                    if (listeners == null) {
                        return;
                    }
                    if (event == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(event.getData())) {
                        return;
                    }
                    for (Map.Entry<String, List<EventListener>> item : listeners.entrySet()){
                        if (item == null){
                           continue;
                        }
                        // An event reaches only the list whose name equals its data string. The
                        // type field plays no part in matching.
                        if (!event.getData().equals(item.getKey())){
                            continue;
                        }
                        if (!ActivityTracker.getInstance().isInBackground()){
                            List<EventListener> eventListenerList = item.getValue();
                            if ((eventListenerList != null) && (eventListenerList.size() > 0)) {
                                for (EventListener l : eventListenerList) {
                                    if (l != null) {
                                        l.onEvent(event);
                                    }
                                }
                            }
                        }else{
                            // keep the event until the app is resumed
                            if (stickyEvents == null) {
                                stickyEvents = new ConcurrentHashMap<>();
                            }
                            // put overwrites any earlier parked event for the same name. For
                            // example, types 1, 2 and 3 arriving in the background leave only the
                            // type 3 event, which onResumed expands back into all three.
                            stickyEvents.put(event.getData(), event);
                        }
                    }
                }
            });
        }
        Context c = AppContextHolder.getInstance().getContext();
        if (c != null) {
            // From API 33, the RECEIVER_NOT_EXPORTED flag stops broadcasts sent by other apps from
            // reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                c.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                c.registerReceiver(this.receiver, filter);
            }
        }
        // Each registration replaces ActivityTracker's listener. onResumed drains stickyEvents to
        // the listeners registered under each stored name.
        ActivityTracker.getInstance().setListener(new ActivityTracker.ActivityListener() {
            @Override
            public void onResumed() {
                if (stickyEvents == null) {
                    return;
                }
                for (Map.Entry<String, BroadcastEvent> item : stickyEvents.entrySet()){
                    if (item == null){
                        continue;
                    }
                    if (TextUtils.isEmpty(item.getKey())) {
                        continue;
                    }
                    if (listeners == null) {
                        continue;
                    }
                    // Names with no listener list are skipped, and their parked event is left in
                    // place.
                    if (listeners.get(item.getKey()) == null) {
                        continue;
                    }
                    List<EventListener> eventListenerList = listeners.get(item.getKey());
                    for (EventListener listener : eventListenerList) {
                        BroadcastEvent event = item.getValue();
                        String key = item.getKey();
                        if ((listener == null) || (event == null) || (TextUtils.isEmpty(key))) {
                            continue;
                        }
                        // replay the preceding event types before the stored one
                        switch (event.getType()) {
                            case 1:
                                listener.onEvent(event);
                                break;
                            case 2:
                                listener.onEvent(new BroadcastEvent(1, event.getData()));
                                listener.onEvent(event);
                                break;
                            case 3:
                                listener.onEvent(new BroadcastEvent(1, event.getData()));
                                listener.onEvent(new BroadcastEvent(2, event.getData()));
                                listener.onEvent(event);
                                break;
                        }
                        // Types outside 1 to 3 reach no listener but are still removed here. The
                        // remove repeats for every listener and does nothing after the first,
                        // while the loop keeps using the event it already read.
                        if (stickyEvents != null)
                            stickyEvents.remove(key);
                    }
                }
            }

            @Override
            public void onPaused() {
            }
        });
    }

    /**
     * Removes the listener, compared with equals, from every name it is registered under. Each
     * list it empties is dropped from the map, and emptying the whole map calls release. Removing
     * entries while iterating the ConcurrentHashMap does not throw.
     */
    public void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        if (this.listeners == null) {
            return;
        }
        if (this.listeners.size() > 0) {
            for (Map.Entry<String, List<EventListener>> item : this.listeners.entrySet()) {
                if (item != null) {
                    List<EventListener> eventListenerList = item.getValue();
                    if ((eventListenerList != null) && (eventListenerList.size() > 0) && (eventListenerList.contains(listener))){
                        eventListenerList.remove(listener);
                        if (eventListenerList.size() == 0) {
                            listeners.remove(item.getKey());
                            if (listeners.size() == 0) {
                                release();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards broadcasts whose action equals the decrypted action string to the dispatcher's
     * callback, wrapping the intent's extras in a BroadcastEvent.
     */
    public static class EventReceiver extends BroadcastReceiver {
        private EventListener listener;

        public EventReceiver(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context1, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Base64DecryptUtils.decrypt(new byte[]{}, 157).equals(action)) {
                    if (listener != null) {
                        BroadcastEvent event = new BroadcastEvent(intent);
                        listener.onEvent(event);
                    }
                }
            }
        }
    }
}
