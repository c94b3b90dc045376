package android.app.wallpaper;

/**
 * Test-only stand-in for an SDK 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it in
 * its method signatures, so without it WallpaperManager fails to load at sdk 35.
 */
public final class WallpaperDescription {
}
