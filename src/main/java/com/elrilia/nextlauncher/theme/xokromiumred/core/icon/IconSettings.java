/*
 * Static flags shared across screens; each new process starts with isLoading true and
 * iconPickRequested false.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

/**
 * Process-wide icon state. isLoading is cleared when the icon list has been read;
 * iconPickRequested is set when a launcher asked for an icon and cleared by the first grid tap.
 */
public final class IconSettings {
    public static boolean isLoading = true;
    public static boolean iconPickRequested;
}
