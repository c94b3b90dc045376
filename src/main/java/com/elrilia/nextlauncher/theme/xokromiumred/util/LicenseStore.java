/*
 * Static accessors over one private preferences file, separate from the one LicensePolicy uses.
 * Each call fetches the file by name. Setters write with apply, whose in-memory change later reads
 * see at once.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrilia.nextlauncher.theme.xokromiumred.R;

/**
 * Stored flags: the licence found by a check, the wallpaper column count and the remove-app choice.
 */
public final class LicenseStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("license_store", Context.MODE_PRIVATE);
    }

    public static boolean isLicensed(Context context) {
        // False until setLicensed stores a value, so a fresh install reads as unlicensed.
        return preferences(context).getBoolean("licensed", false);
    }

    public static void setLicensed(Context context, boolean licensed) {
        preferences(context).edit().putBoolean("licensed", licensed).apply();
    }

    /** The stored column count, or column_count_wallpaper until one is stored. */
    public static int getWallpaperColumns(Context context) {
        // A stored count always wins over the resource default, even if the resource changes
        // later.
        return preferences(context).getInt("wallpaper_columns", context.getResources().getInteger(R.integer.column_count_wallpaper));
    }

    public static void setWallpaperColumns(Context context, int columns) {
        preferences(context).edit().putInt("wallpaper_columns", columns).apply();
    }

    /**
     * This class only writes remove_app_option and has no reader for it.
     */
    public static void setRemoveAppOption(Context context, int option) {
        preferences(context).edit().putInt("remove_app_option", option).apply();
    }
}
