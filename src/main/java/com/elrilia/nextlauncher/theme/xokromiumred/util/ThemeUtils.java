/*
 * Reads and writes one integer under a single key. getThemeMode returns 0 when nothing is stored,
 * so a fresh install starts light. setThemeSelection writes with apply, and a following read
 * already sees the new value.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The one stored app-theme choice, in the default SharedPreferences: 0 light, 1 dark, any other
 * value follows the system.
 */
public final class ThemeUtils {

    private static final String THEME_SELECTION = "theme_selection";

    public static int getThemeMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_SELECTION, 0);
    }

    public static void setThemeSelection(Context context, int selection) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(THEME_SELECTION, selection).apply();
    }
}
