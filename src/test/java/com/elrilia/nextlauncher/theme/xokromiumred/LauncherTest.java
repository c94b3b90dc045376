/*
 * Tests the launcher screens against the launcher_titles and launcher_packages resource arrays,
 * which run in parallel. install registers only the packages of the titles it is given, so those
 * launchers count as installed and every other one does not. The tests read the card list (tag
 * launcher) and the list variant (tag launcher_alt). They also open ApplyActivity for a single
 * launcher through extra_name and extra_installed, then check its header, its info cards and its
 * FAB. Each step advances the main looper by one simulated second.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.fragment.LauncherListFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.AltLauncherItem;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.AltLauncherListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.LauncherItem;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.LauncherListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher list (both variants), ApplyActivity and its FAB, and the installed-first order. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parallel to packages: index i of each array refers to the same launcher.
     */
    private final List<String> titles = Arrays.asList(app.getResources().getStringArray(R.array.launcher_titles));
    private final List<String> packages = Arrays.asList(app.getResources().getStringArray(R.array.launcher_packages));

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A title missing from titles gives index -1, and packages.get then throws. Only a bare
     * package is registered, with no activities, which is enough for it to count as installed.
     */
    private void install(String... launchers) {
        for (String launcher : launchers) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages.get(titles.indexOf(launcher));
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.drawer.closeDrawer();
        idle();
        return activity;
    }

    /**
     * Finds the fragment by tag, then the recycler_view inside its view; this throws if no
     * fragment carries that tag.
     */
    private static RecyclerView list(MainActivity activity, String tag) {
        return (RecyclerView) activity.fragmentManager.findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Scrolling first gives the position a bound holder; an off-screen row would otherwise have
     * none, and itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ApplyActivity apply(Intent intent) {
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The two extras ApplyActivity reads: the launcher's title and whether it counts as installed.
     */
    private Intent applyIntent(String launcher, boolean installed) {
        return new Intent(app, ApplyActivity.class).putExtra("extra_name", launcher).putExtra("extra_installed", installed);
    }

    @Test
    public void cardsListInstalledFirstAndOpenApplyActivity() throws InterruptedException {
        // Two launchers are installed; rows 0 and 1 must be those two in array order, and row 2
        // the first title that is not installed.
        install("Nova", "ADW");
        MainActivity activity = launch();
        // actions_apply opens the card list, tagged launcher.
        activity.findViewById(R.id.actions_apply).performClick();
        idle();
        RecyclerView cards = list(activity, "launcher");
        View novaCard = row(cards, 1);
        View actionCard = row(cards, 2);
        assertEquals("ADW", text(row(cards, 0), R.id.launcher_title));
        assertEquals("Nova", text(novaCard, R.id.launcher_title));
        assertEquals("Action", text(actionCard, R.id.launcher_title));
        // Only an installed card shows its apply control; a card that is not installed keeps the
        // control's space but hides it as INVISIBLE.
        assertEquals(View.VISIBLE, novaCard.findViewById(R.id.apply).getVisibility());
        assertEquals(View.INVISIBLE, actionCard.findViewById(R.id.apply).getVisibility());

        // The adapter drops taps in its first 500 ms (real time), so tap until one is taken.
        Intent started = null;
        // Up to 100 taps, 20 ms of real sleep apart, for about 2 s; Thread.sleep is used because
        // idle does not advance the real clock the adapter checks.
        for (int i = 0; i < 100 && started == null; i++) {
            novaCard.performClick();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(started == null ? 20 : 0);
        }
        assertNotNull("tap on a card", started);
        assertEquals(ApplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Nova", started.getStringExtra("extra_name"));

        // ApplyActivity is built from the captured intent. Its collapsing header takes the
        // launcher's title, with the colour resource of the same name as a ColorDrawable
        // background.
        ApplyActivity nova = apply(started);
        CollapsingToolbarLayout header = nova.findViewById(R.id.collapsing_toolbar);
        assertEquals("Nova", header.getTitle().toString());
        assertEquals(app.getResources().getColor(R.color.Nova), ((ColorDrawable) header.getBackground()).getColor());
        RecyclerView info = nova.findViewById(R.id.recycler_view);
        // The info list holds exactly five cards, and their titles must appear in this order.
        int[] cardTitles = {R.string.launcher_installed, R.string.launcher_card_title2, R.string.launcher_card_title3,
                R.string.launcher_card_title4, R.string.launcher_card_title5};
        assertEquals(cardTitles.length, info.getAdapter().getItemCount());
        for (int i = 0; i < cardTitles.length; i++) {
            assertEquals(app.getString(cardTitles[i]), text(row(info, i), R.id.txtTitle));
        }
    }

    @Test
    public void listVariantAppliesAnInstalledLauncherAtOnce() {
        install("Nova");
        MainActivity activity = launch();
        // showFragment puts the list variant straight on screen under tag launcher_alt, with the
        // launcher drawer title.
        activity.showFragment(new LauncherListFragment(), "launcher_alt", app.getString(R.string.drawer_launcher));
        idle();
        RecyclerView rows = list(activity, "launcher_alt");
        assertEquals("Nova", text(row(rows, 0), R.id.launcher_title));

        // In this variant a tap on an installed row starts the launcher's own apply-theme intent.
        // The intent is addressed to that launcher's package and carries this app's package name,
        // with no ApplyActivity in between.
        row(rows, 0).performClick();
        Intent applied = shadowOf(app).getNextStartedActivity();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", applied.getAction());
        assertEquals("com.teslacoilsw.launcher", applied.getPackage());
        assertEquals(app.getPackageName(), applied.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));

        // A row that is not installed opens ApplyActivity with its title instead.
        row(rows, 1).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Action", details.getStringExtra("extra_name"));
    }

    @Test
    public void fabAppliesInstalledExplainsCm12AndOpensStoreOtherwise() {
        install("Nova");
        // Installed and flagged as installed: the FAB starts the apply intent directly.
        apply(applyIntent("Nova", true)).findViewById(R.id.fab1).performClick();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", shadowOf(app).getNextStartedActivity().getAction());

        // For the CM12 title the FAB shows a dialog with the launcher_na_cm12 text and starts
        // nothing.
        apply(applyIntent("CM12", false)).findViewById(R.id.fab1).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(HomeTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.launcher_na_cm12)));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Any other launcher that is not installed gets an ACTION_VIEW of the store details page
        // for its package.
        apply(applyIntent("Apex", false)).findViewById(R.id.fab1).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.anddoes.launcher", store.getDataString());
    }

    @Test
    public void bothListsKeepArrayOrderWithinInstalledAndNotInstalled() {
        // The installed titles are given out of array order; the expected list puts them first in
        // array order, followed by every other title in array order.
        install("Unicon", "Aviate", "KK");
        List<String> expected = new ArrayList<>(Arrays.asList("Aviate", "KK", "Unicon"));
        // Each remaining title is appended once, so the expected list covers every title exactly
        // once.
        for (String title : titles) {
            if (!expected.contains(title)) {
                expected.add(title);
            }
        }
        MainActivity activity = launch();
        activity.drawer.setSelection(200, true);
        idle();
        List<String> cards = new ArrayList<>();
        for (LauncherItem item : ((LauncherListAdapter) list(activity, "launcher").getAdapter()).items) {
            // The first three items must be installed and the rest not; the item's name serves as
            // the failure message.
            assertEquals(item.name, cards.size() < 3, item.installed);
            cards.add(item.name);
        }
        assertEquals(expected, cards);

        activity.showFragment(new LauncherListFragment(), "launcher_alt", app.getString(R.string.drawer_launcher));
        idle();
        List<String> rows = new ArrayList<>();
        // The list variant must give the same order and the same installed flags as the cards.
        for (AltLauncherItem item : ((AltLauncherListAdapter) list(activity, "launcher_alt").getAdapter()).items) {
            assertEquals(item.name, rows.size() < 3, item.installed);
            rows.add(item.name);
        }
        assertEquals(expected, rows);
    }
}
