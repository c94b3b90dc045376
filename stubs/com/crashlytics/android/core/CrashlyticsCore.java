/*
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics SDK, which no registry
 * serves): logException writes the exception to the log.
 */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
