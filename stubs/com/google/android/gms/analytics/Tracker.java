/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Play services, which no registry
 * serves): keeps the hits it is sent in hits, each with the screen name set at the time, and
 * logs them.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    public String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            // The SDK sends the screen name under &cd, not under "screen".
            hit.put("screen", screenName);
        }
        synchronized (hits) {
            hits.add(hit);
        }
        Log.i("Tracker", hit.toString());
    }
}
