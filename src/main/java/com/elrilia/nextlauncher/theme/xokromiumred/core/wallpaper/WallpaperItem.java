/*
 * Holds a category's name and its wallpapers; being Serializable, the whole list can go into a
 * Bundle.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One wallpaper category of the manifest, as WallpaperJsonParser fills it.
 */
public final class WallpaperItem implements Serializable {
    public String name;
    public ArrayList<WallpaperData> wallpapers;
}
