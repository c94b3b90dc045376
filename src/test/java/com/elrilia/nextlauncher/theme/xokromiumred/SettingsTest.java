/*
 * Reaches Settings the way a user does: it selects a drawer item in MainActivity and builds
 * SettingsActivity from the intent that selection started, then drives the preference list by key.
 * The helpers find a preference's row in the ListView adapter, render that row to read its
 * summary, and perform item clicks like a tap. After each action, idle() runs the main looper for
 * 500 ms of fake time so posted work such as size updates and fragment transactions finishes.
 * Dialog choices are made through the latest MaterialDialog's RecyclerView. openSettings fills the
 * fields, which hold both activity controllers and the two files whose sizes the screen reports.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.SettingsFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The Settings screen, reached from the drawer as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The tests keep controllers rather than activities because get() returns the current instance
     * after a recreation, which themePickerStoresChoiceSetsNightModeAndRecreates checks with
     * assertNotSame.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> settings;
    private File cached;
    private File wallpaper;

    private void openSettings() throws IOException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A 1500-byte file in the cache directory, which should show as 1.5 kB in the cache
        // summary.
        cached = write(new File(main.get().getCacheDir(), "thumb.png"), 1500);
        // 2500 bytes in the wallpaper folder built from the three folder strings under external
        // storage, which should show as 2.5 kB in the folder summary.
        wallpaper = write(new File(Environment.getExternalStorageDirectory(), main.get().getString(R.string.main_external_storage_folder)
                + "/" + main.get().getString(R.string.theme_external_storage_folder)
                + "/" + main.get().getString(R.string.wallpaper_external_storage_folder) + "/one.png"), 2500);
        // Selecting the drawer item with identifier 604 makes MainActivity start an activity, and
        // the intent it started is read back to build SettingsActivity.
        main.get().drawer.setSelection(604L, true);
        Intent intent = shadowOf(main.get().getApplication()).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        idle();
    }

    private static File write(File file, int bytes) throws IOException {
        // The parent folders are created first because the external wallpaper path does not exist
        // yet. The file is filled with zero bytes, since only its length is checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static void idle() {
        // idleFor moves the fake clock ahead 500 ms and runs everything that falls due, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the adapter position of the Preference with this key. Items that are not Preferences
     * are skipped by the instanceof check, and a missing key fails the test with an
     * AssertionError.
     */
    private int row(String key) {
        ListAdapter adapter = ((ListView) settings.get().findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private String summary(String key) {
        ListView list = settings.get().findViewById(android.R.id.list);
        // A new row view is built from the adapter each time, so the summary shows the
        // preference's current state and not a view rendered earlier.
        return ((TextView) list.getAdapter().getView(row(key), null, list).findViewById(android.R.id.summary)).getText().toString();
    }

    private void click(String key) {
        ListView list = settings.get().findViewById(android.R.id.list);
        int i = row(key);
        // Passing the row view, position and id to performItemClick is what ListView does on a
        // tap, so the preference's own click handling runs.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    private String title() {
        return settings.get().toolbar.getTitle().toString();
    }

    /** Ticks a choice in the dialog that is showing and presses its positive button. */
    private static void choose(int which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // positions the dialog has rendered can be chosen.
        items.findViewHolderForAdapterPosition(which).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsVersionAndSizesAndClearingEmptiesEach() throws IOException {
        openSettings();
        assertEquals("1.0", summary(settings.get().getString(R.string.pref_version)));
        String cache = settings.get().getString(R.string.pref_cache);
        String folder = settings.get().getString(R.string.pref_directory);
        // The summary is passed as the message so that a failing endsWith shows the actual text.
        assertTrue(summary(cache), summary(cache).endsWith("Currently: 1.5 kB"));
        assertTrue(summary(folder), summary(folder).endsWith("Currently: 2.5 kB"));

        // Clearing the cache deletes the cached file and drops its summary to 0 B, and the
        // wallpaper file outside the cache survives.
        click(cache);
        assertFalse(cached.exists());
        assertTrue(summary(cache), summary(cache).endsWith("Currently: 0 B"));
        assertTrue(wallpaper.exists());

        // Clearing the folder deletes the wallpaper file and drops that summary to 0 B as well.
        click(folder);
        assertFalse(wallpaper.exists());
        assertTrue(summary(folder), summary(folder).endsWith("Currently: 0 B"));
    }

    @Test
    public void faqOpensAndBackReturnsToSettingsThenLeaves() throws IOException {
        openSettings();
        assertEquals(settings.get().getString(R.string.drawer_settings), title());
        // The FAQ opens a fragment tagged "faq" and changes the toolbar title. The first back
        // press removes it and restores the Settings title, and only the second back press
        // finishes the activity.
        click(settings.get().getString(R.string.pref_faq));
        assertEquals(settings.get().getString(R.string.drawer_faq), title());
        assertNotNull(settings.get().getFragmentManager().findFragmentByTag("faq"));

        settings.get().onBackPressed();
        idle();
        assertEquals(settings.get().getString(R.string.drawer_settings), title());
        assertNull(settings.get().getFragmentManager().findFragmentByTag("faq"));
        assertFalse(settings.get().isFinishing());

        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void themePickerStoresChoiceSetsNightModeAndRecreates() throws IOException {
        openSettings();
        // The old instances are kept so they can be compared after recreation, and before is still
        // used as a Context to read the stored mode.
        SettingsActivity before = settings.get();
        MainActivity mainBefore = main.get();
        click(before.getString(R.string.pref_theme));
        // Choice 1 is stored as theme mode 1 and sets MODE_NIGHT_YES, and both SettingsActivity
        // and MainActivity are replaced by new instances.
        choose(1);
        assertEquals(1, ThemeUtils.getThemeMode(before));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertNotSame(before, settings.get());
        assertNotSame(mainBefore, main.get());

        click(before.getString(R.string.pref_theme));
        // Choice 0 is stored as mode 0 and sets MODE_NIGHT_NO.
        choose(0);
        assertEquals(0, ThemeUtils.getThemeMode(before));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void removeAppDisablesAndEnablesTheLauncherEntry() throws IOException {
        openSettings();
        PackageManager pm = settings.get().getPackageManager();
        // The component toggled is LicenseActivity, the launch gate.
        ComponentName entry = new ComponentName(settings.get(), LicenseActivity.class);
        click(settings.get().getString(R.string.pref_remove));
        // Choice 0 disables the component and choice 1 enables it again.
        choose(0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(entry));
        click(settings.get().getString(R.string.pref_remove));
        choose(1);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(entry));
    }

    @Test
    public void aboutAndChangelogShowTheirPages() throws Exception {
        openSettings();
        click(settings.get().getString(R.string.pref_about));
        MaterialDialog about = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The about dialog's WebView must have loaded the light licences page from the app assets.
        assertEquals("file:///android_asset/licences_light.html",
                shadowOf((WebView) about.getCustomView().findViewById(R.id.webview)).getLastLoadedUrl());
        about.dismiss();

        // Each round sleeps 25 ms and idles, for at most 200 rounds, until IconRegistry.categories
        // is filled, because the changelog's icon grid is checked for entries below.
        for (int i = 0; i < 200 && IconRegistry.categories == null; i++) {
            Thread.sleep(25);
            idle();
        }
        click(settings.get().getString(R.string.pref_changelog));
        MaterialDialog changelog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A new dialog instance is required, so the page is not read off the about dialog that was
        // dismissed.
        assertNotSame(about, changelog);
        assertEquals("file:///android_asset/changelog_light.html",
                shadowOf((WebView) changelog.getCustomView().findViewById(R.id.webview)).getLastLoadedUrl());
        GridView icons = changelog.getCustomView().findViewById(R.id.icon_grid);
        assertTrue(icons.getAdapter().getCount() > 0);
    }

    @Test
    public void formatSizeUsesDecimalUnits() {
        // The units step by 1000. Values below 1000 stay in whole bytes, 1_536_000 / 1000² = 1.536
        // gives "1.5 MB", and Long.MAX_VALUE ≈ 9.22 × 10¹⁸ gives "9.2 EB".
        assertEquals("0 B", SettingsFragment.formatSize(0));
        assertEquals("999 B", SettingsFragment.formatSize(999));
        assertEquals("1.0 kB", SettingsFragment.formatSize(1000));
        assertEquals("1.5 MB", SettingsFragment.formatSize(1_536_000));
        assertEquals("1.0 GB", SettingsFragment.formatSize(1_000_000_000L));
        assertEquals("9.2 EB", SettingsFragment.formatSize(Long.MAX_VALUE));
    }
}
