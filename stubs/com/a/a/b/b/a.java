/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.decode.BaseImageDecoder
 * (universal-image-loader 1.9.5).
 */
package com.a.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

public class a extends BaseImageDecoder {

    public a(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
