/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.core.ImageLoaderConfiguration
 * (universal-image-loader 1.9.5). Its Builder, a, has the builder's fields as the code fills
 * them; new e_2(builder, (byte) 0) builds the real configuration from them. An executor goes to
 * the real builder only when it was given (e / f set), so the real engine keeps re-creating the
 * executors it made itself after a stop. i and j are the configuration's custom-executor flags.
 */
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

public class e_2 {
    final ImageLoaderConfiguration configuration;
    public final boolean i;
    public final boolean j;

    public e_2(a builder, byte unused) {
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(builder.b)
                .threadPoolSize(builder.g_3)
                .threadPriority(builder.h)
                .tasksProcessingOrder(QueueProcessingType.values()[builder.j])
                .memoryCache(builder.n)
                .diskCache(builder.o)
                .imageDownloader(builder.q)
                .imageDecoder(builder.r)
                .defaultDisplayImageOptions(builder.s);
        if (builder.e) {
            real.taskExecutor(builder.c);
        }
        if (builder.f) {
            real.taskExecutorForCachedImages(builder.d);
        }
        if (builder.t) {
            real.writeDebugLogs();
        }
        configuration = real.build();
        i = builder.e;
        j = builder.f;
    }

    public static class a {
        public final Context b;
        public Executor c;
        public Executor d;
        public boolean e;
        public boolean f;
        public int g_3 = 3;
        public int h = Thread.NORM_PRIORITY - 2;
        public boolean i;
        public int j = QueueProcessingType.FIFO.ordinal();
        public int k;
        public long l;
        public int m;
        public MemoryCache n;
        public DiskCache o;
        public FileNameGenerator p;
        public ImageDownloader q;
        public ImageDecoder r;
        public DisplayImageOptions s;
        public boolean t;

        public a(Context context) {
            b = context.getApplicationContext();
        }
    }
}
