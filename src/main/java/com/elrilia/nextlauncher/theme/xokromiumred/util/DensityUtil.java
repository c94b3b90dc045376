/*
 * Turns the current configuration's screen size class and the display's dpi into the qualifier
 * words used in resource folder names.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size class and density bucket names, as the resource qualifiers spell them.
 */
public final class DensityUtil {

    public static String getScreenSize(Context context) {
        // The mask isolates the size bits from the other screenLayout flags.
        // SCREENLAYOUT_SIZE_UNDEFINED and any unknown size fall to the default.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    public static String getDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each upper bound is inclusive, and an in-between dpi moves to the next bucket up. For
        // example, 213 dpi gives hdpi, 420 gives xxhdpi, and anything above 480 gives xxxhdpi.
        if (dpi <= 120) {
            return "ldpi";
        } else if (dpi <= 160) {
            return "mdpi";
        } else if (dpi <= 240) {
            return "hdpi";
        } else if (dpi <= 320) {
            return "xhdpi";
        } else if (dpi <= 480) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
