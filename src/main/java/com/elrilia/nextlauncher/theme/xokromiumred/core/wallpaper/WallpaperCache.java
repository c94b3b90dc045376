package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

import java.util.ArrayList;

/**
 * The wallpaper manifest as ThemeApp.loadWallpaperManifest last loaded it; null until a load
 * succeeds.
 */
public final class WallpaperCache {
    /**
     * The parsed categories, "All" first when there are two or more.
     */
    public static ArrayList<WallpaperItem> wallpapers;
    /**
     * One entry per category: its name and the url of its first wallpaper.
     */
    public static ArrayList<com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.WallpaperItem> items;
}
