/*
 * Wraps one ConnectivityManager query in a static helper.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected; a network that is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }
}
