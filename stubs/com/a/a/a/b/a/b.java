/*
 * Stand-in for the shrunk name of
 * com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache (universal-image-loader 1.9.5).
 */
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {

    public b(int maxSize) {
        super(maxSize);
    }
}
