/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.imageaware.ImageViewAware
 * (universal-image-loader 1.9.5).
 */
package com.a.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b extends ImageViewAware {

    public b(ImageView imageView) {
        super(imageView);
    }
}
