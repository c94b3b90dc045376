/*
 * Process-wide flag; false in each new process until a request sets it.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

/**
 * True while the wallpaper list was opened by a set-wallpaper request.
 */
public final class WallpaperState {
    public static boolean setWallpaperMode;
}
