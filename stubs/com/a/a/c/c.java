/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.utils.L
 * (universal-image-loader 1.9.5): c(String) is w(String).
 */
package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

public class c {

    public static void c(String message) {
        L.w(message);
    }
}
