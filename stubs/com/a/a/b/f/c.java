/*
 * Stand-in for the shrunk name of
 * com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
 * (universal-image-loader 1.9.5), with the parameters the code does not read dropped:
 * a(String) is onLoadingStarted, a(b) onLoadingFailed, a(View, Bitmap) onLoadingComplete.
 */
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener {

    public void a(String imageUri) {
    }

    public void a(com.a.a.b.a.b failReason) {
    }

    public void a(View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(new com.a.a.b.a.b(failReason));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(view, loadedImage);
    }
}
