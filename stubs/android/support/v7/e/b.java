/*
 * Stand-in for the shrunk name of android.support.v7.graphics.Palette (palette-v7 28.0.0):
 * static a(Bitmap, c) generates it off the main thread, a() is getMutedSwatch. c stands in for
 * Palette.PaletteAsyncListener, d for Palette.Swatch (a = getRgb()).
 */
package android.support.v7.e;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.graphics.Palette;

public class b {
    private final Palette palette;

    b(Palette palette) {
        this.palette = palette;
    }

    public static AsyncTask<Bitmap, Void, Palette> a(Bitmap bitmap, final c listener) {
        return Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                listener.a(new b(palette));
            }
        });
    }

    public d a() {
        Palette.Swatch swatch = palette.getMutedSwatch();
        return swatch == null ? null : new d(swatch);
    }

    public interface c {
        void a(b palette);
    }

    public static class d {
        public final int a;

        d(Palette.Swatch swatch) {
            a = swatch.getRgb();
        }
    }
}
