/*
 * Converts dp to whole pixels by scaling by display density and rounding; 3 dp at density 1.5
 * gives 5 px.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.content.Context;

public final class DimenUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
