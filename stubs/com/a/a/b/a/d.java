/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.assist.ImageScaleType
 * (universal-image-loader 1.9.5), whose constants the code reads as ints (the ordinal).
 * a is taken as the first declared constant, NONE.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class d {
    public static final int a = ImageScaleType.NONE.ordinal();
}
