/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.download.BaseImageDownloader
 * (universal-image-loader 1.9.5): a(String, Object) is getStream.
 */
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class a extends BaseImageDownloader {

    public a(Context context) {
        super(context);
    }

    public InputStream a(String imageUri, Object extra) throws IOException {
        return getStream(imageUri, extra);
    }
}
