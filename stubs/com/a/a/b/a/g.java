/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.assist.QueueProcessingType
 * (universal-image-loader 1.9.5), whose constants the code reads as ints (the ordinal): a is FIFO.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class g {
    public static final int a = QueueProcessingType.FIFO.ordinal();
}
