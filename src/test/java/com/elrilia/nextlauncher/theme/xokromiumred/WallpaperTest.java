/*
 * Drives MainActivity, WallpaperFullActivity and CropImageActivity under Robolectric against
 * WallpaperServer, which is started once for the whole class. Each test begins with
 * WallpaperCache.wallpapers cleared, launches MainActivity, and waits on
 * WallpaperServer.awaitManifest before any read of the cache through all(). Work that finishes off
 * the main thread is awaited with poll, which pumps the main looper between short sleeps. Timed
 * steps are advanced with idleFor instead. Expected images are read from the files under
 * stubs/wallpapers and compared with what the app shows or writes, by pixel size or byte for byte.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The wallpaper list, retry screen, full view, crop screen and set-wallpaper request. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Runs once for the class, so the server stays up across tests. The retry test stops it and
     * restarts it in its finally block so that later tests still find it running.
     */
    @BeforeClass
    public static void serve() throws Exception {
        WallpaperServer.start();
    }

    @Before
    public void forgetEarlierManifest() {
        // Left by an earlier test; this test's start-up request fills it anew.
        WallpaperCache.wallpapers = null;
    }

    static void poll(BooleanSupplier done) throws InterruptedException {
        // Allows at most 400 rounds of 25 ms each, about 10 seconds. Each round first runs
        // whatever the main looper has queued, so callbacks posted from background loads get
        // delivered. The sleep gives those background threads time to progress.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checks the condition once more after the loop, so a timeout fails the test instead of
        // letting it go on with the condition unmet.
        assertTrue(done.getAsBoolean());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<MainActivity> launchMain(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume. Any start-up request has
        // therefore been sent by the time awaitManifest is asked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Every later read of WallpaperCache in a test relies on this wait having succeeded.
        assertTrue(WallpaperServer.awaitManifest());
        return controller;
    }

    private static RecyclerView shownList(MainActivity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("wallpaper");
        assertNotNull(fragment);
        // Returns null rather than failing if the fragment has no view yet. Callers idle the
        // looper first so that the fragment transaction has run.
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    private static ArrayList<WallpaperData> all() {
        // Treats the wallpapers of the cache's first entry as the complete list the screens show.
        // This throws a NullPointerException if the cache is still null.
        return WallpaperCache.wallpapers.get(0).wallpapers;
    }

    private static byte[] stub(String url) throws Exception {
        // Only the URL's last path segment is used. A URL ending in a.png reads
        // stubs/wallpapers/a.png, relative to the working directory of the test run.
        return Files.readAllBytes(new File("stubs/wallpapers", Uri.parse(url).getLastPathSegment()).toPath());
    }

    private static Bitmap stubBitmap(String url) throws Exception {
        byte[] bytes = stub(url);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static String size(Bitmap bitmap) {
        // Renders a bitmap's size as "WIDTHxHEIGHT", so that two images can be compared by size in
        // one assertEquals.
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static File saveDir() {
        // Both the save button and the crop request are expected to use a file named after the
        // wallpaper with ".png" in this folder.
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.main_external_storage_folder)
                + "/" + app().getString(R.string.theme_external_storage_folder) + "/" + app().getString(R.string.wallpaper_external_storage_folder));
    }

    private static WallpaperFullActivity loadFull(Intent intent) throws Exception {
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class, intent).setup().get();
        // Returns only once the full-size image has been scaled. A test that needs the image
        // therefore never reads it while it is still loading.
        poll(() -> full.scaledBitmap != null);
        return full;
    }

    /**
     * The tall screen qualifier lets every cell be laid out at once. RecyclerView keeps only
     * on-screen rows as children, and the child-count checks below need all of them.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void wallpapersItemShowsAllWithNamesAndThumbnailsAndColumnsOneSticks() throws Exception {
        MainActivity activity = launchMain(new Intent()).get();
        // Selecting drawer item 300 is what brings up the "wallpaper" fragment here. The idle that
        // follows runs the fragment transaction.
        activity.drawer.setSelection(300L, true);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = shownList(activity);
        assertEquals(all().size(), list.getChildCount());
        for (int i = 0; i < all().size(); i++) {
            View cell = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(all().get(i).name, ((TextView) cell.findViewById(R.id.wall_name)).getText().toString());
            ImageView thumb = cell.findViewById(R.id.wall_thumbnail);
            // The expected size is taken from the served file, so a placeholder of another size
            // cannot pass for the thumbnail.
            String expected = size(stubBitmap(all().get(i).thumbUrl));
            // The placeholder shows until the loader has fetched the thumbnail.
            poll(() -> thumb.getDrawable() instanceof BitmapDrawable && expected.equals(size(((BitmapDrawable) thumb.getDrawable()).getBitmap())));
        }

        // Columns → 1: the dialog stores the choice and re-attaches the list, which must read it.
        activity.findViewById(R.id.menu_item_columns).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The columns dialog is looked up under the tag "changelog", as the code registers it.
        // Position 0 in its list is the choice the test expects to give one column.
        MaterialDialog dialog = (MaterialDialog) ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("changelog")).getDialog();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView relaid = shownList(activity);
        assertEquals(1, ((GridLayoutManager) relaid.getLayoutManager()).getSpanCount());
        assertEquals(all().size(), relaid.getChildCount());
        // With one span, every child starts at the same left edge. A second column would shift
        // some children to the right.
        for (int i = 1; i < relaid.getChildCount(); i++) {
            assertEquals(relaid.getChildAt(0).getLeft(), relaid.getChildAt(i).getLeft());
        }
    }

    @Test
    public void tappingACellOpensItsImageAndSaveCopiesIt() throws Exception {
        MainActivity activity = launchMain(new Intent()).get();
        activity.drawer.setSelection(300L, true);
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperData tapped = all().get(1);
        shownList(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        // The cell click does not start the screen here. It only records the intent, which the
        // test then builds and runs itself.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(WallpaperFullActivity.class.getName(), opened.getComponent().getClassName());
        WallpaperFullActivity full = loadFull(opened);
        assertEquals(size(stubBitmap(tapped.url)), size(full.originalBitmap));

        // The write permission is granted before the save click. No poll follows the click, so the
        // file must already be written when performClick returns.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.findViewById(R.id.fab_save).performClick();
        // A byte-for-byte match shows that the saved file is the served image as it was, not a
        // re-encoded bitmap.
        assertArrayEquals(stub(tapped.url), Files.readAllBytes(new File(saveDir(), tapped.name + ".png").toPath()));
    }

    @Test
    public void imageThatFailsToLoadClosesItsDialogAndApplyStartsNoCrop() throws Exception {
        // The launch serves only to fill the cache, so that all() can supply a real URL to alter.
        launchMain(new Intent());
        WallpaperData missing = new WallpaperData();
        missing.name = "missing";
        // Derives a URL next to the first wallpaper's. The test expects it to fail to load, so the
        // download dialog must still close.
        missing.url = all().get(0).url.replace(".png", "_missing.png");
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class,
                new Intent(app(), WallpaperFullActivity.class).putExtra("wallpaper_activity_data", missing)).setup().get();
        Dialog download = ShadowDialog.getLatestDialog();
        poll(() -> !download.isShowing());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.findViewById(R.id.fab_apply).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        // A distinct dialog shows that apply opened its own progress dialog rather than reusing
        // the download one.
        assertNotSame(download, apply);
        poll(() -> !apply.isShowing());
        // No activity was started and scaledBitmap is still null, so the failed image led to no
        // crop request.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(full.scaledBitmap);
    }

    @Test
    public void applyOpensTheCropScreenWhichSetsTheWallpaper() throws Exception {
        launchMain(new Intent());
        WallpaperData red = all().get(0);
        // The default screen is normal mdpi: the wall_small size.
        int width = app().getResources().getInteger(R.integer.wall_small_width);
        int height = app().getResources().getInteger(R.integer.wall_small_height);
        WallpaperFullActivity full = loadFull(new Intent(app(), WallpaperFullActivity.class).putExtra("wallpaper_activity_data", red));

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.findViewById(R.id.fab_apply).performClick();
        poll(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent crop = shadowOf(app()).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The aspect ratio and the maximum output size of the crop request both equal the screen's
        // wallpaper size.
        assertEquals(width, crop.getIntExtra("aspect_x", 0));
        assertEquals(height, crop.getIntExtra("aspect_y", 0));
        assertEquals(width, crop.getIntExtra("max_x", 0));
        assertEquals(height, crop.getIntExtra("max_y", 0));
        File png = new File(saveDir(), red.name + ".png");
        assertEquals(png.getPath(), crop.getData().getPath());
        // The file handed to the crop screen has already been scaled to exactly the target size
        // before the crop.
        assertEquals(width + "x" + height, size(BitmapFactory.decodeFile(png.getPath())));

        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop screen finishes on its own once it has written the output and set the
        // wallpaper. poll waits for that.
        poll(cropScreen::isFinishing);
        Bitmap output = BitmapFactory.decodeFile(((Uri) crop.getParcelableExtra("output")).getPath());
        // Cross-multiplying checks the aspect ratio without the rounding of integer division. For
        // a 2 by 3 target, a 400x600 output gives 400×3 = 600×2 = 1200. Casting to long keeps the
        // products from overflowing.
        assertEquals((long) output.getWidth() * height, (long) output.getHeight() * width);
        assertTrue(output.getWidth() <= width && output.getHeight() <= height);
        // The shadow WallpaperManager keeps the bitmap that was set, so its size can be compared
        // with the cropped file.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(size(output), size(set));
    }

    @Test
    public void serverDownShowsRetryAndRetryWithTheServerUpShowsTheList() throws Exception {
        MainActivity activity = launchMain(new Intent()).get();
        WallpaperServer.stop();
        try {
            // The cache is cleared so that the drawer selection must fetch again, and with the
            // server down that fetch fails.
            WallpaperCache.wallpapers = null;
            activity.drawer.setSelection(300L, true);
            shadowOf(Looper.getMainLooper()).idle();
            View retry = activity.findViewById(R.id.button_retry);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertNull(activity.getFragmentManager().findFragmentByTag("wallpaper"));

            WallpaperServer.start();
            retry.performClick();
            poll(() -> WallpaperCache.wallpapers != null);
            // Five seconds of looper time lets any delayed posts run before the list is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The adapter count is checked rather than the child count, because the default screen
            // may not fit every cell.
            assertEquals(all().size(), shownList(activity).getAdapter().getItemCount());

            // A retry whose list arrives after the user has gone Home leaves Home showing.
            activity.drawer.setSelection(100L, true);
            shadowOf(Looper.getMainLooper()).idle();
            WallpaperServer.stop();
            WallpaperCache.wallpapers = null;
            activity.drawer.setSelection(300L, true);
            shadowOf(Looper.getMainLooper()).idle();
            WallpaperServer.start();
            activity.findViewById(R.id.button_retry).performClick();
            // The user returns Home right after pressing retry, before the list arrives. The late
            // result must then neither add the fragment nor change the title.
            activity.drawer.setSelection(100L, true);
            poll(() -> WallpaperCache.wallpapers != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(activity.getFragmentManager().findFragmentByTag("wallpaper"));
            assertEquals(activity.getString(R.string.drawer_home), activity.actionBar.getTitle().toString());
        } finally {
            WallpaperServer.start();
        }
    }

    @Test
    public void setWallpaperRequestShowsTheListAfterThreeSecondsOrTheRetryScreen() throws Exception {
        ActivityController<MainActivity> controller = launchMain(new Intent(Intent.ACTION_SET_WALLPAPER));
        MainActivity activity = controller.get();
        // Right after launch the list is not yet shown. It appears only once 3 seconds of looper
        // time have passed.
        assertNull(activity.getFragmentManager().findFragmentByTag("wallpaper"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(all().size(), shownList(activity).getAdapter().getItemCount());

        // The server stays up, yet an empty cache leads to the retry screen. This path therefore
        // does not fetch the manifest on its own within the 3 seconds.
        WallpaperCache.wallpapers = null;
        controller.newIntent(new Intent(Intent.ACTION_SET_WALLPAPER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("retry"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_retry).getVisibility());
    }
}
