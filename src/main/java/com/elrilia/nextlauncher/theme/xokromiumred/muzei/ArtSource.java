/*
 * Muzei art source that fetches the wallpaper manifest over HTTP on every update and parses it
 * with WallpaperJsonParser. It then picks a random wallpaper of the first category other than the
 * current artwork and publishes it as a new Artwork. Network, parse and empty-manifest failures
 * all surface as RetryException, which leaves the current artwork in place and asks Muzei to try
 * again.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.muzei;

import android.net.Uri;

import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;

/**
 * Muzei art source: each update publishes a random wallpaper of the manifest, other than the one
 * shown now.
 */
public final class ArtSource extends RemoteMuzeiArtSource {
    private static final String SOURCE_NAME = "ArtSource";
    /**
     * One generator per service instance, reused for every pick.
     */
    private final Random random = new Random();

    public ArtSource() {
        super(SOURCE_NAME);
    }

    @Override
    protected void onTryUpdate(int reason) throws RetryException {
        ArrayList<WallpaperItem> categories;
        try {
            categories = new WallpaperJsonParser(download(getString(R.string.config_wallpaper_manifest_url_xxhdpi))).categories;
        } catch (IOException | JSONException e) {
            // An HTTP error status makes getInputStream throw an IOException, so it also ends
            // here.
            throw new RetryException(e);
        }
        if (categories == null || categories.isEmpty()) {
            throw new RetryException();
        }
        // The first category holds every wallpaper ("All" when there are two or more).
        ArrayList<WallpaperData> wallpapers = categories.get(0).wallpapers;
        if (wallpapers.isEmpty()) {
            throw new RetryException();
        }

        // Any wallpaper but the current artwork; the only one when there is no other.
        String currentUrl = getCurrentArtwork() != null ? String.valueOf(getCurrentArtwork().getImageUri()) : null;
        ArrayList<WallpaperData> candidates = new ArrayList<WallpaperData>();
        for (WallpaperData data : wallpapers) {
            if (!data.url.equals(currentUrl)) {
                candidates.add(data);
            }
        }
        // With a single wallpaper that is already current, no candidate is left, so the full list
        // is used and the same image is republished.
        if (candidates.isEmpty()) {
            candidates = wallpapers;
        }
        // For example, with wallpapers A, B and C and B current, the candidates are A and C, and
        // nextInt(2) picks one.
        WallpaperData wallpaper = candidates.get(random.nextInt(candidates.size()));

        publishArtwork(new Artwork.Builder()
                .title(wallpaper.name)
                .byline(wallpaper.author)
                .imageUri(Uri.parse(wallpaper.url))
                .build());
    }

    /**
     * Reads the whole response into memory in 8 KB chunks and decodes it as UTF-8. disconnect sits
     * in finally, so the connection is released on failure too.
     */
    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
