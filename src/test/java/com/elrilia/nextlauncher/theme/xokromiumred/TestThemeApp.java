/*
 * Test application that clears AnalyticsTrackers' static instance by reflection before running
 * ThemeApp's normal startup.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test in one JVM; AnalyticsTrackers refuses a
 * second initialize, as a phone never makes one, so the singleton is cleared first.
 */
public class TestThemeApp extends ThemeApp {

    @Override
    public void onCreate() {
        try {
            Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the target is null. A missing field surfaces as an
            // AssertionError.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
