/*
 * Stand-in for com.batch.android.Batch (Batch SDK, which no registry serves): holds the config
 * and push settings it is given; the activity lifecycle calls do nothing, as no push service
 * can be reached.
 */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public class Batch {
    public static Config config;

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * The intent is ignored. Batch would use it to detect that the app was opened from a push.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static class Push {
        public static String gcmSenderId;
        public static boolean manualDisplay;

        public static void setGCMSenderId(String senderId) {
            gcmSenderId = senderId;
        }

        public static void setManualDisplay(boolean manualDisplay) {
            Push.manualDisplay = manualDisplay;
        }
    }
}
