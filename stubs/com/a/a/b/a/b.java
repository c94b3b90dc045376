/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.assist.FailReason
 * (universal-image-loader 1.9.5): a is its type.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    public final FailReason.FailType a;

    public b(FailReason failReason) {
        a = failReason.getType();
    }
}
