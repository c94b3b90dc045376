/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.ImageLoader
 * (universal-image-loader 1.9.5), driving the real ImageLoader singleton: a() is getInstance,
 * b() isInited, c() clearMemoryCache, d() getDiskCache, e() clearDiskCache, a(e_2) init,
 * a(String, ...) displayImage, a(ImageView) cancelDisplayTask. b is the loader's engine, taken
 * afresh from the real loader on every a() once it is initialised.
 */
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class d_2 {
    private static final d_2 instance = new d_2();
    private final ImageLoader loader = ImageLoader.getInstance();
    private e_2 configuration;
    public f_2 b;

    public static synchronized d_2 a() {
        if (instance.configuration != null) {
            instance.b = new f_2(f_2.field(instance.loader, "engine"), instance.configuration);
        }
        return instance;
    }

    public boolean b() {
        return loader.isInited();
    }

    public void c() {
        loader.clearMemoryCache();
    }

    public com.a.a.a.a.a_2 d() {
        return new com.a.a.a.a.a_2(loader.getDiskCache());
    }

    public void e() {
        loader.clearDiskCache();
    }

    public void a(e_2 configuration) {
        loader.init(configuration.configuration);
        this.configuration = configuration;
    }

    public void a(String uri, ImageAware imageAware, DisplayImageOptions options,
                  ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        loader.displayImage(uri, imageAware, options, listener, progressListener);
    }

    public void a(ImageView imageView) {
        loader.cancelDisplayTask(imageView);
    }
}
