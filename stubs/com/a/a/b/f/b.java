/*
 * Stand-in for the shrunk name of
 * com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener
 * (universal-image-loader 1.9.5): a(current, total) is onProgressUpdate without the uri and view.
 */
package com.a.a.b.f;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public abstract class b implements ImageLoadingProgressListener {

    public abstract void a(int current, int total);

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        a(current, total);
    }
}
