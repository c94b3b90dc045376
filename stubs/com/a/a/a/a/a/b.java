/*
 * Stand-in for the shrunk name of
 * com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache (universal-image-loader 1.9.5).
 */
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b extends UnlimitedDiskCache {

    public b(File cacheDir) {
        super(cacheDir);
    }
}
