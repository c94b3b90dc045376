/*
 * Exercises the icon screens: the tabbed icon browser behind drawer item 400, the icon search
 * suggestion provider and its view intent, picker mode entered through pick actions, and the
 * changelog's grid of new icons. Every test first waits in start for IconRegistry.loadTask to
 * finish, because these screens read the static IconRegistry.categories.
 * IconSettings.iconPickRequested is also static and is set by pick intents. resetPicker clears it
 * after each test so that later launches open in browse mode. Icon dialogs are read back through
 * the latest shown dialog's icon_name view.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconCategory;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconEntry;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The icon browser, icon search, icon picker and the changelog's "New" grid. */
@RunWith(RobolectricTestRunner.class)
public class IconTest {

    /**
     * Base of the suggestion provider's content URIs; queries append the search suggest path and
     * the query text, and view intents append icon/ followed by a suggestion's data id.
     */
    private static final String AUTHORITY = "content://com.elrilia.nextlauncher.theme.xokromiumred.iconsearch/";

    @After
    public void resetPicker() {
        IconSettings.iconPickRequested = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets ThemeApp's IconLoadTask finish and launches MainActivity behind the gate. */
    private static MainActivity launch(Intent intent) throws InterruptedException {
        return start(intent).get();
    }

    /**
     * The load task does its background work on a real thread, so the loop alternates running due
     * main-looper tasks with 10 ms real sleeps, 400 times at most, for about 4 s. The assertion
     * then stops the test rather than building an activity against unloaded categories.
     */
    private static ActivityController<MainActivity> start(Intent intent) throws InterruptedException {
        for (int i = 0; i < 400 && IconRegistry.loadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            idle(0);
            Thread.sleep(10);
        }
        assertEquals(AsyncTask.Status.FINISHED, IconRegistry.loadTask.getStatus());
        // setup takes the activity through create, start, resume and first layout; the 100 ms idle
        // then runs what that posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(100);
        return controller;
    }

    /** The grid of the pager's current page, once the icons screen has faded in. */
    private static RecyclerView grid(MainActivity activity) {
        // 1100 ms of simulated time lets the fade-in finish before the grid is looked up. The
        // assertion fails the test instead of returning null when no recycler_view is found inside
        // the pager.
        idle(1100);
        RecyclerView grid = ((ViewPager) activity.findViewById(R.id.viewpager)).findViewById(R.id.recycler_view);
        assertNotNull(grid);
        return grid;
    }

    private static String shownIconName() {
        // Asserts that the latest dialog is a showing MaterialDialog, then returns its icon_name
        // text; a dialog without that view throws here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.icon_name)).getText().toString();
    }

    @Test
    public void iconsItemShowsTabsAndGridAndTapShowsDialog() throws Exception {
        MainActivity activity = launch(new Intent());
        // Drawer item 400 opens the icons screen; grid() then waits for it to fade in.
        activity.drawer.setSelection(400, true);
        RecyclerView grid = grid(activity);

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.add(activity.tabLayout.getTabAt(i).getText().toString());
        }
        // Three category tabs in this order, with the tab layout placed directly inside the app
        // bar layout.
        assertEquals(List.of("New", "Apps", "System"), tabs);
        assertEquals(activity.appBarLayout, activity.tabLayout.getParent());
        // The first page holds three icons, and all three are laid out as child views, not just
        // counted by the adapter.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());

        // The second cell of the first page is the icon named music, and tapping it opens its
        // dialog.
        grid.getChildAt(1).performClick();
        idle(0);
        assertEquals("music", shownIconName());
    }

    @Test
    public void searchSuggestsIconsAndViewShowsTheirDialog() throws Exception {
        MainActivity activity = launch(new Intent());
        String id;
        // The provider is queried directly with the fragment alcul. It matches inside the name, so
        // calculator is found although the text is not a prefix of it.
        try (Cursor cursor = activity.getContentResolver().query(
                Uri.parse(AUTHORITY + SearchManager.SUGGEST_URI_PATH_QUERY + "/alcul"), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("calculator", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // The suggestion's intent data id is kept so the view URI below can be built from it.
            id = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        }
        // A query that matches nothing gives an empty cursor, not null.
        try (Cursor none = activity.getContentResolver().query(
                Uri.parse(AUTHORITY + SearchManager.SUGGEST_URI_PATH_QUERY + "/nosuchicon"), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }

        // The framework opens a suggestion as ACTION_VIEW of searchSuggestIntentData + "/" + its data id.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORITY + "icon/" + id));
        // A second activity built with that view intent opens the icon's dialog directly, with no
        // drawer navigation first.
        Robolectric.buildActivity(MainActivity.class, view).setup();
        idle(0);
        assertEquals("calculator", shownIconName());
    }

    @Test
    public void pickActionsOpenPickerGridAndTapReturnsIcon() throws Exception {
        // Both the launcher pick action and ACTION_GET_CONTENT must put the activity into pick
        // mode; each gets a fresh launch.
        for (String action : new String[]{"org.adw.launcher.icons.ACTION_PICK_ICON", Intent.ACTION_GET_CONTENT}) {
            MainActivity activity = launch(new Intent(action));
            // The flag is already set once setup has read the intent.
            assertTrue(IconSettings.iconPickRequested);
            RecyclerView grid = grid(activity);
            // In pick mode a tap returns the icon instead of opening a dialog; the first cell is
            // the first icon of the first category.
            grid.getChildAt(0).performClick();

            IconEntry first = IconRegistry.categories.get(0).icons.get(0);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            // The result carries the icon under the icon extra and a ShortcutIconResource whose
            // name resolves to the same resource id; the activity then finishes.
            assertNotNull(result.getParcelableExtra("icon"));
            Intent.ShortcutIconResource res = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            assertEquals(activity.getResources().getResourceName(first.resId), res.resourceName);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void changelogGridShowsNewIcons() throws Exception {
        // The launch is made only to wait for the icon load before the settings screen is built.
        launch(new Intent());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(0);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        Preference changelog = fragment.findPreference(settings.getString(R.string.pref_changelog));
        // The preference's click listener is called directly rather than through a click on its
        // view.
        changelog.getOnPreferenceClickListener().onPreferenceClick(changelog);
        idle(0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.icon_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((IconEntry) grid.getAdapter().getItem(i)).name);
        }
        // The dialog's grid adapter holds IconEntry items; these three names must appear in
        // exactly this order.
        assertEquals(List.of("files", "music", "photos"), names);
    }

    @Test
    public void iconsScreenShowsItsGridAgainAfterHome() throws Exception {
        MainActivity activity = launch(new Intent());
        activity.drawer.setSelection(400, true);
        grid(activity);
        // Leaving for item 100 and coming back after a second must rebuild the grid with all three
        // cells laid out, not an empty page.
        activity.drawer.setSelection(100, true);
        idle(1000);
        activity.drawer.setSelection(400, true);
        assertEquals(3, grid(activity).getChildCount());
    }

    @Test
    public void iconsScreenSurvivesLeavingTheAppAtOnceAndRecreationBeforeTheIndexLoads() throws Exception {
        // start is used instead of launch so the controller stays available for the lifecycle
        // calls below.
        ActivityController<MainActivity> controller = start(new Intent());
        controller.get().drawer.setSelection(400, true);
        grid(controller.get());
        // The launcher screen is committed 750 ms after the pick; the app is left before that.
        controller.get().drawer.setSelection(200, true);
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The delayed commit falls due while the activity is stopped.
        idle(750);

        // Nulling the registry makes the recreated activity start before any index is available.
        // The finally block restores the loaded categories so that later tests see them even when
        // recreation throws.
        ArrayList<IconCategory> loaded = IconRegistry.categories;
        IconRegistry.categories = null;
        try {
            controller.recreate();
            idle(100);
        } finally {
            IconRegistry.categories = loaded;
        }
        // Six simulated seconds let whatever the recreated screen posted run before the grid must
        // show all three cells.
        idle(6000);
        assertEquals(3, grid(controller.get()).getChildCount());
    }
}
