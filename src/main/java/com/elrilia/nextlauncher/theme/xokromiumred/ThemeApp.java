/*
 * Sets up process-wide services when the app starts and offers static helpers for cache and
 * wallpaper data. onCreate picks the night mode, starts crash reporting and push setup, chooses
 * the image cache directory, initializes analytics, requests the wallpaper manifest, starts the
 * Muzei art source, configures the shared ImageLoader and launches the icon load task. Most
 * helpers read appContext, which onCreate sets first, so they must not run before the application
 * is created. The size and clear helpers rebuild, from string resources, the same external storage
 * paths that onCreate uses.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThemeApp extends MultiDexApplication {

    private final String logTag = "ThemeApp";
    /**
     * Stays null until onCreate assigns it; most static helpers below resolve resources and
     * folders through it.
     */
    private static Context appContext;
    /**
     * Shared loader singleton; onCreate configures it once, and clearCache only touches its caches
     * if that has happened.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Backs the image loader's disk cache: the external cache folder when it is usable, otherwise
     * the app's internal cache directory.
     */
    private File cacheDir;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else so that the static helpers called later in onCreate, such
        // as loadWallpaperManifest, can read resources.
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

        Fabric.with(this, new Crashlytics());

        //BATCH
        Batch.Push.setGCMSenderId("YOUR_GCM_SENDER_ID");
        Batch.Push.setManualDisplay(true);
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
        File file = null;
        Context context = ThemeApp.appContext;
        // Relative path of main, theme and cache folders from three string resources; getCacheSize
        // and clearCache rebuild the same path to measure and delete this folder.
        String path = ThemeApp.appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + ThemeApp.appContext.getResources().getString(R.string.theme_external_storage_folder)
                + "/" + ThemeApp.appContext.getResources().getString(R.string.cache_external_storage_folder);
        // External storage is used only when it is mounted and writing to it is permitted;
        // otherwise file stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }

        // fall back to the internal cache when the external folder is unavailable
        if (file == null || (!file.exists() && !file.mkdirs())) {
            file = context.getCacheDir();
        }

        cacheDir = file;

        // initialize throws on a second call, so this must run exactly once per process.
        AnalyticsTrackers.initialize(this);

        // Called from onCreate on the main thread, after appContext is set, because the request
        // URL comes from its resources.
        loadWallpaperManifest();

        // Start the Muzei art source
        Intent intent = new Intent(this, ArtSource.class);
        intent.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        // Sends a command intent in the Muzei API format; the id is passed through unchanged for
        // ArtSource to handle.
        intent.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 1001);
        startService(intent);

        Context applicationContext = getApplicationContext();

        // The loader is a static singleton that may already be configured in this process, so init
        // is only attempted once.
        if (!imageLoader.isInited()) {
            // ImageScaleType.NONE with ARGB_8888 decodes images at full size and 4 bytes per
            // pixel; for example, a 1080x1920 wallpaper takes about 8.3 MB in the memory cache.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageForEmptyUri(R.drawable.app_ic_wallpaper_placeholder)
                    .showImageOnLoading(R.drawable.app_ic_wallpaper_placeholder)
                    .showImageOnFail(R.drawable.app_ic_wallpaper_placeholder)
                    .build();

            // image loader configuration with the disk cache in cacheDir
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(applicationContext)
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .writeDebugLogs()
                    .defaultDisplayImageOptions(options)
                    .build();
            // From here the shared loader uses three worker threads that take tasks in arrival
            // order. It names disk files by the MD5 of each image URI and keeps them in cacheDir
            // with no size limit, so that folder grows until clearCache empties it.
            imageLoader.init(configuration);
        }

        Context iconContext = ThemeApp.appContext;
        (IconRegistry.loadTask = new IconLoadTask()).context = iconContext;
        // The context is assigned before execute so the task has it when it starts; the task stays
        // reachable through IconRegistry.loadTask.
        IconRegistry.loadTask.execute(new Void[0]);
    }

    /**
     * Passes mode straight to setDefaultNightMode, without the mapping onCreate applies.
     */
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /**
     * Fetches the wallpaper manifest JSON from config_wallpaper_manifest_url_xxhdpi. On success it
     * replaces WallpaperCache.wallpapers with the parsed categories and WallpaperCache.items with
     * one preview item per category.
     */
    public static void loadWallpaperManifest() {
        String url = appContext.getResources().getString(R.string.config_wallpaper_manifest_url_xxhdpi);

        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandlerInterface handler = new JsonHttpResponseHandler() {

            // Both failure overloads do nothing, so after a network or parse error WallpaperCache
            // keeps whatever it held before.
            @Override
            public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {}

            @Override
            public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {}

            @Override
            public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                WallpaperCache.wallpapers = WallpaperJsonParser.CategoryParser.parseCategories(response);
                // The list is replaced rather than cleared, so readers holding the old list see it
                // unchanged. For example, a manifest with three categories yields three items,
                // each named after its category and showing its first wallpaper's URL.
                WallpaperCache.items = new ArrayList<>();
                for (int i = 0; i < WallpaperCache.wallpapers.size(); i++) {
                    // Each category must have at least one wallpaper; get(0) on an empty list throws.
                    WallpaperItem item = new WallpaperItem(WallpaperCache.wallpapers.get(i).name, WallpaperCache.wallpapers.get(i).wallpapers.get(0).url);
                    WallpaperCache.items.add(item);
                }
            }
        };

        // The handler must be created on a looper thread or this throws. Returns without waiting;
        // WallpaperCache is filled later, if the request succeeds.
        client.get(url, handler);
    }

    public static SQLiteDatabase getIconDatabase() {
        // Needs appContext, so this only works after onCreate has run.
        return IconDatabase.getInstance(appContext).getReadableDatabase();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sums the lengths of the files directly inside the wallpaper folder without descending into
     * subfolders; a missing folder makes listFiles return null and the result 0.
     */
    public static long getWallpaperFolderSize() {
        long dirSize = 0;

        File[] files = new File(Environment.getExternalStorageDirectory(), appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" + appContext.getResources().getString(R.string.wallpaper_external_storage_folder)).listFiles();

        if (files != null) for (File file : files) {
            dirSize += file.length();
        }


        return dirSize;

    }

    /**
     * Deletes the wallpaper folder itself, not just its contents; any exception goes to
     * Crashlytics instead of reaching the caller.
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
     * Removes the internal cache directory and the external cache folder, then empties the image
     * loader's memory and disk caches. Exceptions from the file deletion are logged and do not
     * stop the loader step, which runs only when onCreate has configured the loader.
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

        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }

    /**
     * Adds the sizes of top-level entries in the internal cache directory and in the external
     * cache folder; files in subfolders are not counted, and a missing external folder adds 0.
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
     * Deletes depth first, because File.delete fails on a non-empty directory. It returns false as
     * soon as one child fails, leaving the rest of the tree and the parent in place; one
     * undeletable file in a subfolder keeps that subfolder and every folder above it.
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
