/*
 * Drives the icon request screen in Robolectric. Three fake apps with launcher activities and
 * solid-colour icons are registered in the shadow package manager before the main activity is
 * built. Drawer item 500 then opens the fragment tagged icon_request, whose RecyclerView every
 * helper reads; rows are matched by their app_title text and ticks read from their app_checked
 * box. The tests check which apps are listed, that taps toggle ticks, that a request zips the
 * ticked apps and starts a mail chooser, and that an empty request only shows a message. The main
 * looper is paused and advanced by hand through idle, so each step waits on simulated time.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.fragment.IconRequestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/** The icon request screen, with three launchable apps of which appfilter.xml lists one. */
@RunWith(RobolectricTestRunner.class)
public class IconRequestTest {

    /**
     * Resource id that all three fake apps use as their icon; install maps it per package to a
     * ColorDrawable of that app's colour, so each app's loaded icon is a distinct solid colour.
     */
    private static final int ICON = 0x7f990001;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    /**
     * Set at the end of openRequestScreen; row() scans only the view holders this list has bound.
     */
    private RecyclerView list;

    /**
     * The packages are installed before the activity is built, so they are already present when
     * the activity starts.
     */
    @Before
    public void openRequestScreen() throws Exception {
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", 0xff0000ff);
        install("org.example.notes", "org.example.notes.NotesActivity", "Notes", 0xffff0000);
        install("org.example.radio", "org.example.radio.Main", "Radio", 0xff00ff00);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        assertTrue(activity.findViewById(R.id.fab_request).getVisibility() != View.VISIBLE);
        // Selecting drawer item 500 is what puts the icon_request fragment on screen; the
        // one-second idle lets the switch and the list's loading finish before the lookup.
        activity.drawer.setSelection(500, true);
        idle(1000);
        // The fragment's root view is cast straight to RecyclerView, so this throws if the
        // fragment's layout wraps the list in another view.
        list = (RecyclerView) activity.getFragmentManager().findFragmentByTag("icon_request").getView();
    }

    /**
     * Registers a package with a label, an activity answering MAIN with the LAUNCHER category, and
     * a drawable resolution for ICON. Loading that package's icon then yields a ColorDrawable of
     * the given ARGB colour; for example, 0xffff0000 gives Notes an opaque red icon.
     */
    private void install(String pkg, String cls, String label, int color) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.icon = ICON;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, cls);
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        pm.addDrawableResolution(pkg, ICON, new ColorDrawable(color));
    }

    /**
     * Advances the paused main looper by simulated time and runs every posted or delayed task that
     * falls due; with 0 it runs only the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the row whose title equals the given text, or null when none matches. Every adapter
     * position must have a bound view holder, or the itemView dereference throws.
     */
    private View row(String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.app_title)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when no row has that title, so it is called only for apps that
     * are listed.
     */
    private boolean ticked(String title) {
        return ((CheckBox) row(title).findViewById(R.id.app_checked)).isChecked();
    }

    @Test
    public void listsUnthemedAppsAndTapsToggleTheirTick() {
        // The request FAB, hidden before the screen opened, is visible once the request screen
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_request).getVisibility());
        // Calculator, the app covered by appfilter.xml, gets no row; Notes and Radio are listed,
        // each with its ColorDrawable icon loaded and its tick cleared.
        assertNull(row("Calculator"));
        for (String title : new String[]{"Notes", "Radio"}) {
            ImageView icon = row(title).findViewById(R.id.app_icon);
            assertTrue(icon.getDrawable() instanceof ColorDrawable);
            assertFalse(ticked(title));
        }
        // Notes was installed with 0xffff0000, so its row's icon must carry exactly that colour.
        assertEquals(0xffff0000, ((ColorDrawable) ((ImageView) row("Notes").findViewById(R.id.app_icon)).getDrawable()).getColor());

        // A tap on the row itself toggles only that row's tick, leaving Radio unticked; a second
        // tap clears the tick again.
        row("Notes").performClick();
        idle(500);
        assertTrue(ticked("Notes"));
        assertFalse(ticked("Radio"));
        row("Notes").performClick();
        idle(500);
        assertFalse(ticked("Notes"));
    }

    @Test
    public void requestZipsTickedAppAndStartsMail() throws Exception {
        // Only Notes is ticked, so the request must carry Notes and nothing about Radio.
        row("Notes").performClick();
        idle(500);
        activity.findViewById(R.id.fab_request).performClick();
        Intent chooser = null;
        // The zip and the mail intent are produced off the main thread, so the loop alternates
        // running due main-looper tasks with 10 ms real sleeps, up to roughly 5 s, until an
        // activity start is recorded.
        for (int i = 0; i < 500 && chooser == null; i++) {
            idle(0);
            chooser = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(chooser);
        // A progress dialog was shown during the work, and the latest dialog is already dismissed
        // by the time the chooser has started.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The archive is named from the device and the OS release; for example, DEVICE x and
        // RELEASE 9 give x-9.zip inside requestDirectory.
        File zip = new File(IconRequestFragment.requestDirectory, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip");
        // Each entry is read fully into memory, so the ZipFile can be closed before any of the
        // checks run.
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                entries.put(entry.getName(), file.getInputStream(entry).readAllBytes());
            }
        }
        // The names are sorted before comparing, so the check expects exactly these two entries
        // regardless of their order in the archive.
        assertEquals(List.of("appfilter.xml", "notes.png"), entries.keySet().stream().sorted().toList());
        // Notes' icon is solid red: a PNG of it, drawn at ICON_SIZE.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(entries.get("notes.png")));
        // Only the centre pixel is compared, so the check holds whatever size the icon was drawn
        // at.
        assertEquals(0xffff0000, png.getRGB(png.getWidth() / 2, png.getHeight() / 2));
        // The ComponentName string form of Notes' launcher activity; it must appear both as a
        // component attribute in appfilter.xml and in the mail text.
        String component = "ComponentInfo{org.example.notes/org.example.notes.NotesActivity}";
        assertTrue(new String(entries.get("appfilter.xml"), StandardCharsets.UTF_8).contains("component=\"" + component + "\""));

        // The started activity is a chooser, and the intent it wraps is an ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The attachment Uri's path must equal the zip file's path, so the mail carries the file
        // just checked.
        assertEquals(zip.getPath(), ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(new String[]{activity.getString(R.string.app_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail text is passed as the assertion message, so a failure prints the whole text.
        assertTrue(text, text.contains("Notes") && text.contains(component) && !text.contains("Radio"));
    }

    @Test
    public void requestWithNothingTickedShowsMessageAndNoMail() {
        // With nothing ticked, the FAB shows the request_none_selected text, starts no activity
        // and shows no dialog at all, not even the progress one.
        activity.findViewById(R.id.fab_request).performClick();
        idle(500);
        assertTrue(HomeTest.shows(activity.getWindow().getDecorView(), activity.getString(R.string.request_none_selected)));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
