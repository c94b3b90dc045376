/*
 * Covers screens that depend on third-party libraries: the drawer and toolbar titles, the
 * no-connection dialog, the wallpaper manifest fetched over HTTP into the static WallpaperCache,
 * and full-size wallpaper loading with its progress dialog. WallpaperServer starts once for the
 * whole class, and the manifest's URLs point at localhost:8089. WallpaperCache is static and
 * shared between tests. So startUpManifestReachesWallpaperCache empties and refills it, and the
 * loading test waits for the manifest before reading the cache.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.ContactFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.IconsFragment;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs that run through the libraries (drawer, dialogs, image loader, HTTP client), behind the
 * licence gate.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    @BeforeClass
    public static void serve() throws Exception {
        // Started once before any test runs, so it is up before any activity or manifest request.
        WallpaperServer.start();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void toolbarDrawerAndScreens() throws Exception {
        MainActivity activity = main();
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Home", activity.toolbar.getTitle().toString());

        List<String> shown = new ArrayList<>();
        // Dividers have no name and are recorded as -; every other item is cast to Nameable, and
        // its name is resolved against the activity.
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            shown.add(item instanceof DividerDrawerItem ? "-" : ((Nameable<?>) item).getName().getText(activity));
        }
        assertEquals(Arrays.asList("Home", "Launchers", "Wallpapers", "Icons", "Request", "-",
                "Rate", "Share", "Contact", "Donate", "Settings"), shown);

        // Item 603 shows the Contact screen, tagged contact, and item 400 shows the icons screen,
        // tagged iconsfrag; each sets the action bar title and leaves its fragment added.
        activity.drawer.setSelection(603L, true);
        idle();
        assertEquals("Contact", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getFragmentManager().findFragmentByTag("contact") instanceof ContactFragment);
        assertTrue(activity.getFragmentManager().findFragmentByTag("contact").isAdded());

        activity.drawer.setSelection(400L, true);
        idle();
        assertEquals("Icons", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getFragmentManager().findFragmentByTag("iconsfrag") instanceof IconsFragment);
        assertTrue(activity.getFragmentManager().findFragmentByTag("iconsfrag").isAdded());

        // Item 604 starts SettingsActivity instead of swapping in a fragment.
        activity.drawer.setSelection(604L, true);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noConnectionDialogShowsAndOkCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network is set before the activity is built, so the app sees no
        // connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = main();

        // Item 300 opens the wallpaper screen, and it shows the no-connection dialog.
        activity.drawer.setSelection(300L, true);
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", dialog.getTitleView().getText().toString());
        assertEquals(app.getString(R.string.noconnection_msg), dialog.getContentView().getText().toString());
        // The positive button reads OK, and tapping it dismisses the dialog.
        View ok = dialog.getActionButton(DialogAction.POSITIVE);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("OK", ((TextView) ok).getText().toString());

        ok.performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startUpManifestReachesWallpaperCache() throws Exception {
        // The cache is static and outlives earlier tests, so it is emptied and the start-up request
        // that ThemeApp.onCreate makes is made again.
        WallpaperCache.wallpapers = null;
        WallpaperCache.items = null;
        // The start-up request is made directly, and the test goes on only once the server reports
        // that the manifest was fetched.
        ThemeApp.loadWallpaperManifest();
        assertTrue(WallpaperServer.awaitManifest());

        List<String> categories = new ArrayList<>();
        // Each category is recorded as name:count; All holds all four wallpapers, and Warm and
        // Cool hold two each.
        for (WallpaperItem category : WallpaperCache.wallpapers) {
            categories.add(category.name + ":" + category.wallpapers.size());
        }
        assertEquals(Arrays.asList("All:4", "Warm:2", "Cool:2"), categories);
        // The first wallpaper of the third category, Cool, is Blue, with the manifest's author and
        // its thumbnail and full URLs.
        WallpaperData blue = WallpaperCache.wallpapers.get(2).wallpapers.get(0);
        assertEquals("Blue", blue.name);
        assertEquals("Sample author", blue.author);
        assertEquals("http://localhost:8089/blue_thumb.png", blue.thumbUrl);
        assertEquals("http://localhost:8089/blue.png", blue.url);
        // items is indexed separately from wallpapers; its third entry is also named Cool and
        // carries blue.png as its url.
        assertEquals("Cool", WallpaperCache.items.get(2).name);
        assertEquals("http://localhost:8089/blue.png", WallpaperCache.items.get(2).url);
    }

    @Test
    public void wallpaperLoadsWithProgressAndAgainAfterTheListStopsTheLoader() throws Exception {
        // The wallpaper data comes from WallpaperCache, so the test waits for the manifest from
        // start-up or from an earlier test.
        assertTrue(WallpaperServer.awaitManifest());
        Application app = RuntimeEnvironment.getApplication();
        ThemeApp.clearCache(app); // nothing cached: the download dialog shows
        // The second wallpaper of the first category.
        WallpaperData crimson = WallpaperCache.wallpapers.get(0).wallpapers.get(1);
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class,
                new Intent(app, WallpaperFullActivity.class).putExtra("wallpaper_activity_data", crimson)).setup().get();
        // Returns once the bitmap is set, and only then are the dialog's final state and progress
        // read.
        awaitImage(full);
        MaterialDialog progress = full.progressDialog;
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertEquals(app.getString(R.string.wallpaper_dialog_downloading), progress.getTitleView().getText().toString());
        View box = progress.getCustomView();
        assertEquals(View.VISIBLE, box.findViewById(R.id.current).getVisibility());
        // Current and total both read 1 KB and the bar stands at 100, so the whole image was
        // reported as received.
        assertEquals("1 KB", ((TextView) box.findViewById(R.id.current)).getText().toString());
        assertEquals("1 KB", ((TextView) box.findViewById(R.id.total)).getText().toString());
        assertEquals(100, ((ProgressBar) box.findViewById(R.id.progressHorizontal)).getProgress());
        // The dialog was shown and has already been dismissed by the time the image is set.
        assertFalse(progress.isShowing());

        // A tap in the wallpaper list stops the loader's executors, then opens that wallpaper.
        MainActivity activity = main();
        activity.drawer.setSelection(300L, true);
        idle();
        RecyclerView list = activity.getFragmentManager().findFragmentByTag("wallpaper").getView().findViewById(R.id.recycler_view);
        // The first row opens the wallpaper named Red, passed as a Serializable extra; a second
        // full activity built from that intent must still load its image after the list has
        // stopped the loader.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("Red", ((WallpaperData) open.getSerializableExtra("wallpaper_activity_data")).name);
        awaitImage(Robolectric.buildActivity(WallpaperFullActivity.class, open).setup().get());
    }

    /** Loads run on the loader's threads; their results reach the main looper. */
    private static void awaitImage(WallpaperFullActivity full) throws InterruptedException {
        ImageView view = full.findViewById(R.id.wp_image);
        // Polls up to 500 times with 20 ms of real sleep, for about 10 s, because the loader
        // threads run outside the main looper.
        for (int i = 0; i < 500 && full.originalBitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(full.originalBitmap);
        // The view must show a BitmapDrawable holding the very same bitmap object as
        // originalBitmap, not a copy.
        Drawable shown = view.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertSame(full.originalBitmap, ((BitmapDrawable) shown).getBitmap());
    }
}
