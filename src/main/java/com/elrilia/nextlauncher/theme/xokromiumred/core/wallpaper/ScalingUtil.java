/*
 * Holds only the integer constants for the two wallpaper crop modes; no scaling happens here.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper;

public final class ScalingUtil {

    /**
     * How WallpaperFullActivity.scaleAndCrop takes its source rectangle: FIT takes the whole
     * bitmap, CROP the centre part with the target's aspect.
     */
    public static final class CropMode {
        public static final int FIT = 0;
        public static final int CROP = 1;
    }
}
