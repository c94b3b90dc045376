/*
 * Robolectric tests of the drawer's non-screen items and of back handling. Helpers launch
 * MainActivity, idle the main looper and draw frames so the drawer can finish sliding. Each test
 * then selects drawer ids and checks the started intents, the action-bar title and the fragment
 * back stack. The tests reach into MainActivity's drawer, actionBar and selectedItemId fields
 * directly.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

/** The drawer's Rate, Share, Donate and Settings, and back navigation. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest {

    /** A first launch opens the drawer; back closes it. */
    private static MainActivity launchHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.drawer.isDrawerOpen());
        activity.onBackPressed();
        // Back only starts the slide; frames() lets it reach closed before isDrawerOpen is
        // checked.
        frames(activity);
        assertFalse(activity.drawer.isDrawerOpen());
        return activity;
    }

    /**
     * Robolectric draws no frames, and the drawer slides shut only as frames are drawn
     * (DrawerLayout.computeScroll), so this draws them as a phone's screen does.
     */
    private static void frames(MainActivity activity) {
        Canvas canvas = new Canvas();
        // Ten steps of 100 ms, each followed by a draw, give the slide a second of looper time in
        // drawn frames.
        for (int i = 0; i < 10; i++) {
            idle(100);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String title(MainActivity activity) {
        return activity.actionBar.getTitle().toString();
    }

    @Test
    public void rateShareDonateAndSettingsStartTheirIntents() {
        MainActivity activity = launchHome();
        ShadowApplication app = shadowOf(activity.getApplication());
        // Rate and Share must both use this store link, built from the package name.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        activity.drawer.setSelection(601L, true);
        Intent rate = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(store), rate.getData());

        activity.drawer.setSelection(602L, true);
        Intent share = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(store));

        // Id 600 must open a fixed web page with ACTION_VIEW.
        activity.drawer.setSelection(600L, true);
        Intent donate = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        assertEquals(Uri.parse("http://www.publisher.example/privacy_policy.html"), donate.getData());

        // Settings starts its own activity and leaves the Home fragment and its title in place.
        activity.drawer.setSelection(604L, true);
        assertEquals(SettingsActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.drawer_home), title(activity));
    }

    @Test
    public void rateWithNoStoreShowsSnackbar() {
        MainActivity activity = launchHome();
        // With checkActivities on, startActivity throws when no activity resolves the intent, as
        // none does here for the store link. The app must catch that and show the playstore
        // snackbar instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.drawer.setSelection(601L, true);
        // The snackbar is posted, so the looper runs before the view tree is searched.
        idle(100);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(HomeTest.shows(activity.getWindow().getDecorView(), activity.getString(R.string.playstore)));
    }

    @Test
    public void backFromEveryScreenReturnsHomeAndBackOnHomeFinishes() {
        MainActivity activity = launchHome();
        String home = activity.getString(R.string.drawer_home);
        // Each id must push exactly one back-stack entry over Home, and back must pop it without
        // finishing.
        for (long id : new long[]{200L, 300L, 400L, 500L, 603L}) {
            activity.drawer.setSelection(id, true);
            idle(1000);
            assertNotEquals("screen " + id, home, title(activity));
            assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
            activity.onBackPressed();
            idle(1000);
            assertEquals("back from " + id, home, title(activity));
            assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
            assertFalse(activity.isFinishing());
        }
        // Back on Home with an empty stack finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndHomeInTheDrawerUnwindsLikeBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No frames are drawn here, so the drawer, open since launch, still counts as open after
        // the selection.
        activity.drawer.setSelection(603L, true);
        idle(1000);
        assertTrue(activity.drawer.isDrawerOpen());
        // Back with the drawer open only closes it and keeps the drawer_social screen.
        activity.onBackPressed();
        frames(activity);
        assertFalse(activity.drawer.isDrawerOpen());
        assertEquals(activity.getString(R.string.drawer_social), title(activity));
        assertFalse(activity.isFinishing());

        // Id 100 returns to Home and clears the back stack, as back would, without finishing.
        activity.drawer.setSelection(100L, true);
        idle(1000);
        assertEquals(activity.getString(R.string.drawer_home), title(activity));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wallpapersPickedOfflineKeepHomeSelectedSoTheNextPickOpensThem() {
        MainActivity activity = launchHome();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline pick.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // A null active network makes the app treat the device as offline.
        network.setActiveNetworkInfo(null);
        activity.drawer.setSelection(300L, true);
        idle(1000);
        assertEquals(activity.getString(R.string.drawer_home), title(activity));
        // The selection must stay on Home (100) rather than move to 300.
        assertEquals(Long.valueOf(100), activity.selectedItemId);

        network.setActiveNetworkInfo(online);
        // The same id picked again once online must now open the screen and push one entry.
        activity.drawer.setSelection(300L, true);
        idle(1000);
        assertNotEquals(activity.getString(R.string.drawer_home), title(activity));
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }
}
