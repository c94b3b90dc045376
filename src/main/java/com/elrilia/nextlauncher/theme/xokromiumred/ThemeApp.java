package com.elrilia.nextlauncher.theme.xokromiumred;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.a.a.b.a.d;
import com.a.a.b.a.g;
import com.a.a.b.a_2;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.d$1;
import com.a.a.c.e;
import com.batch.android.Batch;
import com.batch.android.Config;
import com.crashlytics.android.Crashlytics;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconDatabase;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconLoadTask;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.WallpaperItem;
import com.elrilia.nextlauncher.theme.xokromiumred.muzei.ArtSource;
import com.elrilia.nextlauncher.theme.xokromiumred.muzei.WallpaperJsonParser;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;
import com.loopj.android.http.f;
import com.loopj.android.http.j;
import com.loopj.android.http.k;

import cz.msebera.android.httpclient.client.c.i;

import io.fabric.sdk.android.c;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Process-wide state lives in static fields, so the static helpers below need onCreate to have run
 * first; before that, appContext is null.
 */
public class ThemeApp extends MultiDexApplication {

    private final String logTag = "ThemeApp";
    private static Context appContext;
    protected static d_2 imageLoader = d_2.a();
    private File cacheDir;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: the storage path, loadWallpaperManifest and the icon task below all
        // read appContext.
        ThemeApp.appContext = getApplicationContext();

		// The themetype resource overrides the stored mode. 0 maps to MODE_NIGHT_NO and 1 to
		// MODE_NIGHT_YES. Any other value defers to ThemeUtils.getThemeMode, where 0 maps to NO, 1
		// to YES and anything else to AUTO.
		if(getResources().getInteger(R.integer.themetype)==0){
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		} else if(getResources().getInteger(R.integer.themetype)==1){
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} else {

			if(ThemeUtils.getThemeMode(this)==0){
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			} else if (ThemeUtils.getThemeMode(this)==1){
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			}else {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
			}
		}

        c.a(this, new Crashlytics());

        //BATCH
        Batch.Push.setGCMSenderId("YOUR_GCM_SENDER_ID");
        Batch.Push.setManualDisplay(true);
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
        File file = null;
        Context context = ThemeApp.appContext;
        // Same three-resource layout as in getCacheSize and clearCache; change all three together
        // or they will measure and delete a different folder.
        String path = ThemeApp.appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + ThemeApp.appContext.getResources().getString(R.string.theme_external_storage_folder)
                + "/" + ThemeApp.appContext.getResources().getString(R.string.cache_external_storage_folder);
        // External storage is used only when it is mounted and e.a(context) also passes; otherwise
        // file stays null.
        if ("mounted".equals(Environment.getExternalStorageState()) && e.a(context)) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }

        // fall back to the internal cache when the external folder is unavailable
        if (file == null || (!file.exists() && !file.mkdirs())) {
            file = context.getCacheDir();
        }

        cacheDir = file;

        // initialize2 throws on a second call, so this must run exactly once per process.
        AnalyticsTrackers.initialize2(this);

        loadWallpaperManifest();

        // Start the Muzei art source
        Intent intent = new Intent(this, ArtSource.class);
        intent.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        intent.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 1001);
        startService(intent);

        Context applicationContext = getApplicationContext();

        // The configuration below reads cacheDir, so it has to follow the assignment above.
        if (!imageLoader.b()) {
            c_2.a optionsBuilder = new c_2.a();
            optionsBuilder.g = false;
            optionsBuilder.h = true;
            optionsBuilder.i = true;
            optionsBuilder.j = d.a;
            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

            if (bitmapConfig == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            optionsBuilder.k.inPreferredConfig = bitmapConfig;
            optionsBuilder.b = R.drawable.app_ic_wallpaper_placeholder;
            optionsBuilder.a = R.drawable.app_ic_wallpaper_placeholder;
            optionsBuilder.c = R.drawable.app_ic_wallpaper_placeholder;

            // image loader configuration with the disk cache in cacheDir
            e_2.a configBuilder = new e_2.a(applicationContext);
            if (configBuilder.c != null || configBuilder.d != null) {
                com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            // These two values feed both executors built further down.
            configBuilder.g_3 = 3;
            if (configBuilder.c != null || configBuilder.d != null) {
                com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            configBuilder.h = 3;
            com.a.a.a.a.a.b diskCache = new com.a.a.a.a.a.b(cacheDir);
            if (configBuilder.l > 0L || configBuilder.m > 0) {
                com.a.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
            }
            if (configBuilder.p != null) {
                com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }
            configBuilder.o = diskCache;
            com.a.a.a.a.b.c fileNameGenerator = new com.a.a.a.a.b.c();
            if (configBuilder.o != null) {
                com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }
            configBuilder.p = fileNameGenerator;
            int processingOrder = g.a;
            if (configBuilder.c != null || configBuilder.d != null) {
                com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            configBuilder.j = processingOrder;
            configBuilder.t = true;
            // Set here, so the default-options branch further down is skipped.
            configBuilder.s = optionsBuilder.a();

            d_2 loader = d_2.a();
            // Executors are built from g_3, h and j (3, 3 and g.a), so those fields must be
            // assigned before this point.
            if (configBuilder.c == null) {
                configBuilder.c = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
            } else {
                configBuilder.e = true;
            }
            if (configBuilder.d == null) {
                configBuilder.d = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
            } else {
                configBuilder.f = true;
            }
            // Skipped in this flow because o already holds the cacheDir disk cache.
            if (configBuilder.o == null) {
                if (configBuilder.p == null) {
                    configBuilder.p = new com.a.a.a.a.b.b();
                }
                configBuilder.o = a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
            }
            if (configBuilder.n == null) {
                Context builderContext = configBuilder.b;
                int memoryCacheSize = configBuilder.k;
                // With no explicit size, an eighth of the memory class is used, e.g. a class of 64
                // gives 64 * 1048576 / 8 = 8388608 bytes.
                if (memoryCacheSize == 0) {
                    ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
                    int memoryClass = activityManager.getMemoryClass();
                    // use the large heap limit when the app requests a large heap (0x100000)
                    if (Build.VERSION.SDK_INT >= 11 && (builderContext.getApplicationInfo().flags & 0x100000) != 0) {
                        memoryClass = activityManager.getLargeMemoryClass();
                    }
                    // an eighth of the available memory
                    memoryCacheSize = memoryClass * 1048576 / 8;
                }
                configBuilder.n = new com.a.a.a.b.a.b(memoryCacheSize);
            }
            if (configBuilder.i) {
                configBuilder.n = new com.a.a.a.b.a.a(configBuilder.n, new d$1());
            }
            if (configBuilder.q == null) {
                configBuilder.q = new com.a.a.b.d.a(configBuilder.b);
            }
            if (configBuilder.r == null) {
                configBuilder.r = new com.a.a.b.b.a(configBuilder.t);
            }
            if (configBuilder.s == null) {
                configBuilder.s = new c_2.a().a();
            }
            loader.a(new e_2(configBuilder, (byte) 0));
        }

        Context iconContext = ThemeApp.appContext;
        (IconRegistry.loadTask = new IconLoadTask()).context = iconContext;
        IconRegistry.loadTask.execute(new Void[0]);
    }

    /**
     * Passes mode straight to setDefaultNightMode, without the mapping onCreate applies.
     */
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static void loadWallpaperManifest() {
        String url = appContext.getResources().getString(R.string.config_wallpaper_manifest_url_xxhdpi);

        com.loopj.android.http.a client = new com.loopj.android.http.a();
        k handler = new f() {

            // Both other callbacks are empty, so only the JSONObject callback changes
            // WallpaperCache.
            @Override
            public final void a(int value) {}

            @Override
            public final void a(Throwable throwable) {}

            @Override
            public final void a(JSONObject response) {
                // items is replaced, not cleared, so a list obtained earlier keeps its old
                // entries.
                WallpaperCache.wallpapers = WallpaperJsonParser.CategoryParser.parseCategories(response);
                WallpaperCache.items = new ArrayList<>();
                for (int i = 0; i < WallpaperCache.wallpapers.size(); i++) {
                    // Each category must have at least one wallpaper; get(0) on an empty list throws.
                    WallpaperItem item = new WallpaperItem(WallpaperCache.wallpapers.get(i).name, WallpaperCache.wallpapers.get(i).wallpapers.get(0).url);
                    WallpaperCache.items.add(item);
                }
            }
        };

        cz.msebera.android.httpclient.impl.client.k httpClient = client.b;
        cz.msebera.android.httpclient.i.e httpContext = client.c_3;
        i request = new com.loopj.android.http.e(com.loopj.android.http.a.a(client.e_3, url));
        // As the message says, the handler must be created on a looper thread or this throws.
        if (!handler.a() || handler.b()) {
            handler.a(request.e());
        } else {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        handler.a(request.j());
        com.loopj.android.http.b requestTask = new com.loopj.android.http.b(httpClient, httpContext, request, handler);
        // Returns without waiting; WallpaperCache is filled later, if the request succeeds.
        client.d.submit(requestTask);
        new j(requestTask);
    }

    public static SQLiteDatabase getIconDatabase() {
        return IconDatabase.getInstance(appContext).getReadableDatabase();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sums only top-level entries; a missing folder yields null from listFiles and a size of 0.
     */
    public static long getWallpaperFolderSize() {
        long dirSize = 0;

        File[] files = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.wallpaper_external_storage_folder)).listFiles();

        if (files != null) for (File file : files) {
            dirSize += file.length();
        }


        return dirSize + 0;

    }

    /**
     * Failures are logged, never rethrown.
     */
    public static void clearWallpaperCache() {
        try {
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder)
                    + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.wallpaper_external_storage_folder));

            if (wallpaperDirectory.isDirectory()) {
                deleteRecursively(wallpaperDirectory);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Both cache folders are deleted along with their contents, not just emptied; the loader calls
     * run after the files are gone.
     */
    public static void clearCache(Context context) {
        try {
            File cacheDirectory = context.getCacheDir();

            if (cacheDirectory != null && cacheDirectory.isDirectory()) {
                deleteRecursively(cacheDirectory);
            }
            File externalCacheDirectory = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.main_external_storage_folder)
                    + "/" + context.getResources().getString(R.string.theme_external_storage_folder) + "/" + context.getResources().getString(R.string.cache_external_storage_folder));

            if (externalCacheDirectory.isDirectory()) {
                deleteRecursively(externalCacheDirectory);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        if (d_2.a().b()) {
            d_2.a().c();
            d_2.a().e();
        }
    }

    /**
     * External folder contributes 0 when absent; only top-level entries are counted.
     */
    public static long getCacheSize() {
        long dirSize = 0;
        long dirExternalSize = 0;

        File[] files = appContext.getCacheDir().listFiles();
        for (File file : files) {
            dirSize += file.length();
        }

        File[] externalFiles = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.cache_external_storage_folder)).listFiles();

        if (externalFiles != null) for (File file : externalFiles) {
            dirExternalSize += file.length();
        }

        return dirExternalSize + dirSize;

    }

    /**
     * Children go first because File.delete fails on a non-empty directory; the first failure
     * stops the walk and leaves the remaining entries.
     */
    private static boolean deleteRecursively(File path) {
        if (path != null && path.isDirectory()) {
            for (String str : path.list()) {
                if (!deleteRecursively(new File(path, str))) {
                    return false;
                }
            }
        }
        return path.delete();
    }
}
