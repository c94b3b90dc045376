/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.cache.disc.DiskCache
 * (universal-image-loader 1.9.5), as d_2.d() hands it out: a(String) is get(String).
 */
package com.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public class a_2 {
    private final DiskCache diskCache;

    public a_2(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public File a(String imageUri) {
        return diskCache.get(imageUri);
    }
}
