/*
 * Robolectric test that starts WallpaperServer once for the class and runs ArtSource twice through
 * a command intent. It checks that each published artwork matches an entry of the stub manifest
 * file by URL, title and byline, and that the two artworks differ.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.muzei.ArtSource;
import com.elrilia.nextlauncher.theme.xokromiumred.muzei.WallpaperJsonParser;
import com.google.android.apps.muzei.api.Artwork;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Muzei source publishes wallpapers of the served manifest. */
@RunWith(RobolectricTestRunner.class)
public class ArtSourceTest {

    @BeforeClass
    public static void serve() throws Exception {
        WallpaperServer.start();
    }

    private static Artwork next() {
        Intent command = new Intent("com.google.android.apps.muzei.api.action.HANDLE_COMMAND")
                .putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 1001);
        // create() then handleIntent() run the command synchronously on a fresh service, and the
        // artwork is read back from that instance.
        return Robolectric.buildIntentService(ArtSource.class, command).create().handleIntent().get().getCurrentArtwork();
    }

    private static void assertFromManifest(List<WallpaperData> manifest, Artwork artwork) {
        assertNotNull(artwork);
        // Matching compares the image URI as a string with each entry's url, and the failure
        // message is that URI.
        WallpaperData match = manifest.stream().filter(w -> w.url.equals(String.valueOf(artwork.getImageUri()))).findFirst().orElse(null);
        assertNotNull(String.valueOf(artwork.getImageUri()), match);
        assertEquals(match.name, artwork.getTitle());
        assertEquals(match.author, artwork.getByline());
    }

    @Test
    public void nextArtworkCommandPublishesAManifestWallpaperAndThenAnother() throws Exception {
        // The stub file is parsed with the app's own parser and its first category taken, as
        // ArtSource does, so the served manifest must carry the same entries.
        List<WallpaperData> manifest = new WallpaperJsonParser(new String(Files.readAllBytes(Paths.get("stubs/wallpapers/wallpapers.json")), "UTF-8"))
                .categories.get(0).wallpapers;
        Artwork first = next();
        assertFromManifest(manifest, first);
        Artwork second = next();
        assertFromManifest(manifest, second);
        // Holds only if the manifest has at least two wallpapers and the second run sees the first
        // as current. Otherwise the fallback republishes the same image.
        assertNotEquals(first.getImageUri(), second.getImageUri());
    }
}
