/*
 * Stand-in for the shrunk name of io.fabric.sdk.android.Fabric (Fabric SDK, which no registry
 * serves): a(Context, Kit...) is Fabric.with; it keeps the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class c {
    public static List<Kit> kits;

    public static void a(Context context, Kit... kits) {
        c.kits = Arrays.asList(kits);
    }
}
