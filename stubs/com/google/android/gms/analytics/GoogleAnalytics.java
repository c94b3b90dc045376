/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Play services, which no
 * registry serves): newTracker(int) gives a Tracker for that configuration resource.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // configResId is ignored, and each call gives a fresh Tracker.
        return new Tracker();
    }
}
