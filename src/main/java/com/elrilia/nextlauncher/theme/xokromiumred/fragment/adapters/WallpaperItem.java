/*
 * Field holder with no logic; unlike the core WallpaperItem, it is not Serializable.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

/**
 * A wallpaper category by name, with the url of its first wallpaper.
 */
public final class WallpaperItem {
    public String name;
    public String url;

    public WallpaperItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
