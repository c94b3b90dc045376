/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.utils.IoUtils
 * (universal-image-loader 1.9.5): a(...) is copyStream.
 */
package com.a.a.c;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class b {

    public static boolean a(InputStream is, OutputStream os, IoUtils.CopyListener listener, int bufferSize) throws IOException {
        return IoUtils.copyStream(is, os, listener, bufferSize);
    }
}
