/*
 * Picks card and background colour resources from ThemeUtils.getThemeMode, reading the choice on
 * every call. A new selection therefore takes effect on the next lookup, and with nothing stored
 * the mode is 0, so both colours are light.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.content.Context;

import com.elrilia.nextlauncher.theme.xokromiumred.R;

/**
 * Card and row colours for the stored theme choice: 0 light, anything else dark.
 */
public final class ThemeColors {

    public static int getCardColor(Context context) {
        return context.getResources().getColor(ThemeUtils.getThemeMode(context) == 0
                ? R.color.cardview_light_background : R.color.cardview_dark_background);
    }

    public static int getBackgroundColor(Context context) {
        return context.getResources().getColor(ThemeUtils.getThemeMode(context) == 0
                ? R.color.back_material_light : R.color.back_material_dark);
    }
}
