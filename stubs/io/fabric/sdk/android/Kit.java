/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, which no registry serves): the type of
 * what Fabric.with(Context, Kit...) starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
