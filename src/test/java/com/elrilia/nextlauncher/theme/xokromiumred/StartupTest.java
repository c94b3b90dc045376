/*
 * Checks what application startup leaves behind: wallpaper categories in WallpaperCache, icon
 * categories in IconRegistry and the icon database, an initialized ImageLoader, and a command
 * intent started for ArtSource. WallpaperServer serves the wallpaper manifest over local HTTP for
 * the whole class. It is started before the first test and stopped after the last one. The test
 * clears both static caches and then runs the main looper until its own application's results have
 * filled them.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconCategory;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconDatabase;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;
import com.elrilia.nextlauncher.theme.xokromiumred.muzei.ArtSource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What ThemeApp.onCreate sets up. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before the test so the manifest request made during application startup has a
        // server to reach.
        WallpaperServer.start();
    }

    @AfterClass
    public static void stopServer() {
        WallpaperServer.stop();
    }

    @Test
    public void onCreateLoadsManifestIconsLoaderAndKicksMuzei() throws Exception {
        // The results of this run's requests are still queued on the paused main looper: drop
        // what an earlier test's application left in the static caches.
        WallpaperCache.wallpapers = null;
        IconRegistry.categories = null;
        // Each round idles the main looper and then sleeps 25 ms, for at most 200 rounds. If the
        // loop times out, the for-each below throws on the null list.
        for (int i = 0; i < 200 && (WallpaperCache.wallpapers == null || IconRegistry.categories == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        List<String> wallpapers = new ArrayList<>();
        for (WallpaperItem category : WallpaperCache.wallpapers) {
            // Each category becomes "name count", so a single list comparison checks order, names
            // and sizes.
            wallpapers.add(category.name + " " + category.wallpapers.size());
        }
        // "All" holds 4 wallpapers, matching the 2 in Warm plus the 2 in Cool.
        assertEquals(List.of("All 4", "Warm 2", "Cool 2"), wallpapers);

        List<String> icons = new ArrayList<>();
        for (IconCategory category : IconRegistry.categories) {
            icons.add(category.title + " " + category.icons.size());
        }
        assertEquals(List.of("New 3", "Apps 7", "System 9"), icons);
        // The icons table is counted on its own: it holds 16 rows, while the category sizes above
        // add up to 3 + 7 + 9 = 19.
        assertEquals(16, DatabaseUtils.queryNumEntries(ThemeApp.getIconDatabase(), "icons"));
        // getString is called without moving the cursor, so IconDatabase.query must return it
        // already positioned on the matching row.
        try (Cursor chrome = IconDatabase.query(R.drawable.chrome)) {
            assertEquals("chrome", chrome.getString(chrome.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }

        assertTrue(ImageLoader.getInstance().isInited());

        Application app = RuntimeEnvironment.getApplication();
        // Startup starts one service intent addressed to ArtSource, carrying the handle-command
        // action and command id 1001.
        Intent muzei = shadowOf(app).getNextStartedService();
        assertEquals(ArtSource.class.getName(), muzei.getComponent().getClassName());
        assertEquals("com.google.android.apps.muzei.api.action.HANDLE_COMMAND", muzei.getAction());
        assertEquals(1001, muzei.getIntExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 0));
    }
}
