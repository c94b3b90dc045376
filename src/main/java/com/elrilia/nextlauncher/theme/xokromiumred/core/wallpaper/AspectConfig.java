/*
 * Static pair written before the crop screen opens; both are zero until then.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

/**
 * Target wallpaper size that WallpaperFullActivity hands to the crop screen.
 */
public final class AspectConfig {
    public static int width;
    public static int height;
}
