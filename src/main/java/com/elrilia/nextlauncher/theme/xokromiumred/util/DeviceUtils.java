/*
 * Gates transition code on the running SDK being Lollipop or newer; older devices get false.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.os.Build;

public final class DeviceUtils {

    /** Activity and shared-element transitions came with API 21. */
    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
