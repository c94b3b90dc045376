/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.DisplayImageOptions
 * (universal-image-loader 1.9.5). Its Builder, a, has the builder's fields as the code sets them
 * (a/b/c: images on loading, for empty uri, on fail; g: reset view; h: memory cache; i: disk
 * cache; j: ImageScaleType ordinal; k: decoding options, of which inPreferredConfig is read);
 * a() builds the real DisplayImageOptions from them.
 */
package com.a.a.b;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class c_2 {

    public static class a {
        public int a;
        public int b;
        public int c;
        public boolean g;
        public boolean h;
        public boolean i;
        public int j = ImageScaleType.IN_SAMPLE_POWER_OF_2.ordinal();
        public final BitmapFactory.Options k = new BitmapFactory.Options();

        public DisplayImageOptions a() {
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(a)
                    .showImageForEmptyUri(b)
                    .showImageOnFail(c)
                    .resetViewBeforeLoading(g)
                    .cacheInMemory(h)
                    .cacheOnDisk(i)
                    .imageScaleType(ImageScaleType.values()[j])
                    .bitmapConfig(k.inPreferredConfig)
                    .build();
        }
    }
}
