/*
 * Keeps one process-wide registry that hands out analytics Tracker objects, one per TrackerTarget,
 * each created on first request and reused after that. initialize must run once before any
 * getInstance call; a second initialize or an early getInstance throws IllegalStateException.
 * getTracker builds the APP tracker from R.xml.app_tracker and caches it in the map.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics tracker
 */
public final class AnalyticsTrackers {

    public enum TrackerTarget {
        APP,
    }

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Context context;
    private final Map<TrackerTarget, Tracker> trackers = new HashMap<TrackerTarget, Tracker>();

    private AnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads asking for the same target at once create only one Tracker,
     * since the containsKey check and the put are not atomic on their own.
     */
    public synchronized Tracker getTracker(TrackerTarget target) {
        if (!trackers.containsKey(target)) {
            switch (target) {
                case APP:
                    Tracker defaultTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                    trackers.put(target, defaultTracker);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }

        return trackers.get(target);
    }
}
