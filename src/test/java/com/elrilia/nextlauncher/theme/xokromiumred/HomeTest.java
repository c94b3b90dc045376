/*
 * Robolectric tests of the Home screen, with WallpaperServer started once for the class. One
 * checks each card's title and two links, and that the four tiles open their fragments. One checks
 * that drawer Home leaves whatever the wallpaper tile opened. One checks that links nothing can
 * resolve show snackbars. shows() searches a view tree for visible text, and DrawerActionsTest
 * uses it too.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.IconRequestFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.IconsFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.LauncherCardsFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.WallpaperListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Home screen's cards, their links and the four shortcut tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void serveWallpapers() throws Exception {
        WallpaperServer.start();
    }

    private static void idle() {
        // One second of main-looper time lets posted fragment work and snackbars run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // closeDrawer is used here instead of back, so the activity stays on Home without
        // back-press handling.
        activity.drawer.closeDrawer(); // the drawer shows itself on a first launch
        idle();
        return activity;
    }

    private static RecyclerView cards(MainActivity activity) {
        // Looks up the fragment tagged "home" and its RecyclerView; it is there only after launch
        // has idled.
        return (RecyclerView) activity.fragmentManager.findFragmentByTag("home").getView().findViewById(R.id.recycler_view);
    }

    static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so a gone or invisible parent stops the search at
        // that branch.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares characters only, so styled text matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cardsOpenTheirLinksAndTilesOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities makes unresolvable intents throw instead of being recorded. The fake
        // browser below, with a VIEW, DEFAULT and https filter, is what lets the https links
        // resolve.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // The manifest must be served before launch; false means it never arrived, and the test
        // stops here.
        assertTrue(WallpaperServer.awaitManifest());

        MainActivity activity = launch();
        String[] titles = app.getResources().getStringArray(R.array.home_title);
        String[] links = app.getResources().getStringArray(R.array.home_button_link);
        String[] privacy = app.getResources().getStringArray(R.array.privacy_button_link);
        RecyclerView list = cards(activity);
        // Counts laid-out children only, so every card must fit on screen for the count to match.
        assertEquals(titles.length, list.getChildCount());
        // The title, store-link and privacy-link arrays are parallel by card index.
        for (int i = 0; i < titles.length; i++) {
            View card = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.txtTitle)).getText().toString());
            card.findViewById(R.id.button_purchase).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(links[i], started.getDataString());
            card.findViewById(R.id.imageView_app_icon).performClick();
            assertEquals(privacy[i], shadowOf(app).getNextStartedActivity().getDataString());
        }

        int[] tiles = {R.id.actions_apply, R.id.actions_icons, R.id.actions_request, R.id.actions_wallpaper};
        int[] names = {R.string.drawer_launcher, R.string.drawer_icons, R.string.drawer_request, R.string.drawer_wallpaper};
        Class<?>[] screens = {LauncherCardsFragment.class, IconsFragment.class, IconRequestFragment.class, WallpaperListFragment.class};
        // Each tile is clicked from Home, and back returns there before the next click.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            idle();
            assertEquals(app.getString(names[i]), activity.actionBar.getTitle().toString());
            Fragment shown = activity.fragmentManager.findFragmentById(R.id.content_frame);
            assertEquals(screens[i], shown.getClass());
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void homeInTheDrawerLeavesWhatTheWallpaperTileOpened() throws Exception {
        assertTrue(WallpaperServer.awaitManifest());
        MainActivity activity = launch();
        // The first pass expects the fragment tagged wallpaper. After WallpaperCache.wallpapers is
        // cleared, the second pass expects the one tagged retry.
        for (String tag : new String[]{"wallpaper", "retry"}) {
            activity.findViewById(R.id.actions_wallpaper).performClick();
            idle();
            assertTrue(activity.fragmentManager.findFragmentByTag(tag).isAdded());
            activity.drawer.setSelection(100L, true);
            idle();
            assertEquals(activity.getString(R.string.drawer_home), activity.actionBar.getTitle().toString());
            assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
            // The field is static, so clearing it also affects later tests in the same process.
            WallpaperCache.wallpapers = null;
        }
    }

    @Test
    public void linksThatNothingCanOpenShowSnackbars() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on and no browser registered, neither card link resolves.
        shadowOf(app).checkActivities(true);
        MainActivity activity = launch();
        View card = cards(activity).getChildAt(0);

        card.findViewById(R.id.button_purchase).performClick();
        idle();
        // The purchase link must fail into the playstore snackbar and the icon link into
        // privacy_retry, and neither may start an activity.
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.playstore)));
        card.findViewById(R.id.imageView_app_icon).performClick();
        idle();
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.privacy_retry)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
