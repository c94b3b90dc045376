/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics SDK, which no registry serves):
 * a Fabric kit whose logException writes the exception to the log.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Crashlytics instance = new Crashlytics();
    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return instance;
    }

    /**
     * Nothing is sent anywhere, whereas the Crashlytics SDK queues a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        instance.core.logException(throwable);
    }
}
