/*
 * Stand-in for Umeng's analytics agent (MobclickAgent; outside SDK, not served by a registry). It sends
 * nothing: it keeps what it is given (events with their values, pages, profile, the activity calls) so that a
 * run can read it back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static class Event {
        public final String id;
        public final Map<String, Object> values;
        public final int value;

        Event(String id, Map<String, ?> values, int value) {
            this.id = id;
            this.values = values == null ? null : new HashMap<String, Object>(values);
            this.value = value;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    // "start NAME" / "end NAME", "resume" / "pause" / "kill" in the order called
    public static final List<String> calls = new ArrayList<>();
    public static List<String> firstLaunchEvents;
    public static PageMode pageMode;
    public static String profileProvider;
    public static String profileId;

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, 0));
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> values) {
        events.add(new Event(eventId, values, 0));
    }

    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
        events.add(new Event(eventId, values, value));
    }

    public static synchronized void onPageStart(String page) {
        calls.add("start " + page);
    }

    public static synchronized void onPageEnd(String page) {
        calls.add("end " + page);
    }

    public static synchronized void onResume(Context context) {
        calls.add("resume");
    }

    public static synchronized void onPause(Context context) {
        calls.add("pause");
    }

    public static synchronized void onKillProcess(Context context) {
        calls.add("kill");
    }

    public static synchronized void onProfileSignIn(String id) {
        onProfileSignIn(null, id);
    }

    public static synchronized void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static synchronized void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        firstLaunchEvents = eventIds;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
