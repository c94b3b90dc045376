/*
 * Stand-in for the shrunk name of the key comparator of
 * com.nostra13.universalimageloader.utils.MemoryCacheUtils (universal-image-loader 1.9.5),
 * handing on to MemoryCacheUtils.createFuzzyKeyComparator().
 */
package com.a.a.c;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

public class d$1 implements Comparator<String> {
    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
