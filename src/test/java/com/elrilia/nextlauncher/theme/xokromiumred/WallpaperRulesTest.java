/*
 * Tests the wallpaper category parser and the way WallpaperFullActivity sizes a downloaded
 * wallpaper for several screen classes. parse wraps category fragments in the manifest's outer
 * JSON shape and hands them to the parser. The sizing test starts the local server once, then for
 * each qualifier set builds a new activity that fetches red.png over HTTP. It polls until the
 * scaled bitmap exists and compares the target and bitmap sizes in one string.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;

import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;
import com.elrilia.nextlauncher.theme.xokromiumred.muzei.WallpaperJsonParser;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the wallpaper jobs rest on: the manifest parser and the wallpaper size per screen class. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRulesTest {

    @BeforeClass
    public static void serve() throws Exception {
        // start() returns early when another class has already started the server.
        WallpaperServer.start();
    }

    private static ArrayList<WallpaperItem> parse(String categories) throws Exception {
        // The fragments are joined into {"wallpapers":{"category":[…]}} by concatenation, so each
        // one must be valid JSON on its own.
        return WallpaperJsonParser.CategoryParser.parseCategories(new JSONObject("{\"wallpapers\":{\"category\":[" + categories + "]}}"));
    }

    @Test
    public void parserAddsAllOnlyForTwoCategoriesAndRefusesNonObjectEntries() throws Exception {
        String warm = "{\"name\":\"Warm\",\"wallpaper\":[{\"name\":\"Red\",\"url\":\"r\"}]}";
        ArrayList<WallpaperItem> one = parse(warm);
        // A single category yields exactly one item, with no "All" entry added.
        assertEquals(1, one.size());
        assertEquals("Warm", one.get(0).name);

        // A bare string among the categories makes the whole result null, not a partial list.
        assertNull(parse(warm + ",\"Cool\""));
        // A non-object entry inside a category's wallpaper array also gives null, even after a
        // valid first category, and on its own as well.
        assertNull(parse(warm + ",{\"name\":\"Cool\",\"wallpaper\":[\"Blue\"]}"));
        assertNull(parse("{\"name\":\"Cool\",\"wallpaper\":[\"Blue\"]}"));
    }

    @Test
    public void fullViewScalesToTheWallSizeOfTheScreenClass() throws Exception {
        WallpaperData red = new WallpaperData();
        red.name = "Red";
        red.url = "http://localhost:" + WallpaperServer.PORT + "/red.png";
        // qualifiers, target wall_* size, then the size of the bitmap that Apply writes (360x640 source)
        Object[][] cases = {
                {"small-mdpi", R.integer.wall_small_width, R.integer.wall_small_height, 960, 800},
                {"normal-xhdpi", R.integer.wall_medium_width, R.integer.wall_medium_height, 1440, 1280},
                {"normal-xxhdpi", R.integer.wall_large_width, R.integer.wall_large_height, 2160, 1920},
                {"large-xxxhdpi", R.integer.wall_max_width, R.integer.wall_max_height, 360, 640},
        };
        for (Object[] c : cases) {
            // setQualifiers applies to activities built afterwards, so each case builds a new
            // activity.
            RuntimeEnvironment.setQualifiers((String) c[0]);
            WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WallpaperFullActivity.class).putExtra("wallpaper_activity_data", red)).setup().get();
            // Polls until the download and scaling have produced scaledBitmap.
            WallpaperTest.poll(() -> full.scaledBitmap != null);
            String expected = full.getResources().getInteger((Integer) c[1]) + "x" + full.getResources().getInteger((Integer) c[2])
                    + " " + c[3] + "x" + c[4];
            // The qualifier string is the message, so a failure names the screen class. In the
            // last case the bitmap keeps the 360x640 source size.
            assertEquals((String) c[0], expected, full.targetWidth + "x" + full.targetHeight + " " + full.scaledBitmap.getWidth() + "x" + full.scaledBitmap.getHeight());
        }

        // A source wider than the target is scaled to the target height and keeps its aspect.
        Bitmap wide = WallpaperFullActivity.scaleAndCrop(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 960, 800);
        // 2000x1000 scaled to height 800 is a factor of 0.8, and 2000 × 0.8 gives width 1600.
        assertEquals("1600x800", wide.getWidth() + "x" + wide.getHeight());
    }
}
