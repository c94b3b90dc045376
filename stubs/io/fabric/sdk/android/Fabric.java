/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, which no registry serves): with keeps
 * the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    public static List<Kit> kits;

    public static void with(Context context, Kit... kits) {
        // No kit is started, while Fabric would initialize each one.
        Fabric.kits = Arrays.asList(kits);
    }
}
