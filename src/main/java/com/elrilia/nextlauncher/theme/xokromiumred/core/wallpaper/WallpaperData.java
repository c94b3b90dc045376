/*
 * Field bag with no logic; being Serializable, it can be put whole into an intent extra or Bundle.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

import java.io.Serializable;

/**
 * One wallpaper of the manifest, as WallpaperJsonParser fills it; any field may be null.
 */
public final class WallpaperData implements Serializable {
    public String name;
    public String author;
    public String thumbUrl;
    public String url;
}
