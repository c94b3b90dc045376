/*
 * Robolectric test that opens the Contact screen from the drawer, types into its text field and
 * clicks the mail button, then clicks each link. Every started intent is read from the application
 * shadow's queue.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Contact screen's mail button and its four links. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void mailButtonSendsTypedTextAndLinksOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.drawer.setSelection(603L, true);
        // Advancing the main looper by 600 ms runs the posted work before the title and button are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(activity.getString(R.string.drawer_social), activity.actionBar.getTitle().toString());
        View fab = activity.findViewById(R.id.fab_contact);
        assertEquals(View.VISIBLE, fab.getVisibility());

        ((EditText) activity.findViewById(R.id.editText)).setText("The clock icon is missing");
        fab.performClick();
        // getNextStartedActivity removes the intent from the queue, so each read sees the intent
        // of the click just before it. A click that starts nothing yields null and fails on
        // getAction.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser and travels as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("The clock icon is missing", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{activity.getString(R.string.app_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Pairs of view id and string resource; each click must start ACTION_VIEW on the Uri
        // parsed from that string.
        int[][] links = {{R.id.web_chrome, R.string.app_website}, {R.id.social_gplus, R.string.app_gplus},
                {R.id.social_twitter, R.string.app_twitter}, {R.id.web_blog, R.string.app_blog}};
        for (int[] link : links) {
            activity.findViewById(link[0]).performClick();
            Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(activity.getString(link[1])), view.getData());
        }
    }
}
