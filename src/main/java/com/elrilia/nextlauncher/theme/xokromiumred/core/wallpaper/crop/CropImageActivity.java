/*
 * Decodes the source image on the main thread, turns it upright by its EXIF rotation and shows it.
 * A worker thread then crops, scales, saves and applies it while a progress dialog is up. The
 * worker posts finish back through the handler, so the activity closes on the main thread whether
 * the wallpaper was set or the attempt failed.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.elrilia.nextlauncher.theme.xokromiumred.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image given as the intent data to aspect_x:aspect_y, no larger than max_x by max_y,
 * writes it as PNG to the "output" Uri, sets it as the device wallpaper and finishes.
 */
public final class CropImageActivity extends LifecycleMonitor {
    private static final String TAG = "CropImageActivity";

    /**
     * Created with the activity on the main thread, so work posted to it runs there.
     */
    private final Handler handler = new Handler();
    private Bitmap sourceBitmap;
    private int aspectX;
    private int aspectY;
    private int maxX;
    private int maxY;
    private Uri saveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);

        // The intent must carry extras. aspect_x and aspect_y must be non-zero, and max_x and
        // max_y positive: getInt gives 0 for a missing key, and a zero aspect divides by zero
        // below.
        Bundle extras = getIntent().getExtras();
        aspectX = extras.getInt("aspect_x");
        aspectY = extras.getInt("aspect_y");
        maxX = extras.getInt("max_x");
        maxY = extras.getInt("max_y");
        saveUri = extras.getParcelable("output");

        File sourceFile = ImageFileUtils.getFileFromUri(getContentResolver(), getIntent().getData());
        sourceBitmap = sourceFile == null ? null : BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        // Nothing to crop when the saved image can't be read
        if (sourceBitmap == null) {
            finish();
            return;
        }
        int rotation = ImageFileUtils.getExifRotation(sourceFile);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Rotates the pixels themselves so the crop below works on the upright image; 90 turns
            // a 4000x3000 bitmap into 3000x4000.
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(sourceBitmap);

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.crop_progress));
        // The runner shows the dialog from onStart on and dismisses it when the work is done.
        new Thread(new ImageFileUtils.DialogTaskRunner(this, new Runnable() {
            @Override
            public void run() {
                saveAndSetWallpaper();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }, dialog, handler)).start();
    }

    private void saveAndSetWallpaper() {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // The largest centred rectangle with the requested aspect
        int cropWidth = width;
        // long keeps width * aspectY from overflowing int before the division. For 3000x2000 at
        // 9:16 the first try is 5333, taller than the image, so the height stays 2000 and the
        // width becomes 2000*9/16 = 1125.
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        // Centres the crop; in that example left = (3000 - 1125) / 2 = 937 and top = 0.
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;

        // Scaled down to fit max_x by max_y, never up
        int outWidth = cropWidth;
        int outHeight = cropHeight;
        if (outWidth > maxX || outHeight > maxY) {
            // The smaller factor keeps both sides inside the limit; 1125x2000 into 1080x1920 gives
            // 0.96 for both and 1080x1920 out.
            float scale = Math.min((float) maxX / outWidth, (float) maxY / outHeight);
            outWidth = Math.round(outWidth * scale);
            outHeight = Math.round(outHeight * scale);
        }

        Bitmap croppedBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Crop and scale happen in one draw from the source rectangle into the whole output, with
        // bitmap filtering to smooth the downscale.
        new Canvas(croppedBitmap).drawBitmap(sourceBitmap, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, outWidth, outHeight), new Paint(Paint.FILTER_BITMAP_FLAG));

        OutputStream out = null;
        try {
            out = new FileOutputStream(ImageFileUtils.getFileFromUri(getContentResolver(), saveUri));
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // Set only after the file has been written and flushed; an IOException from either
            // step is logged, and the activity still finishes.
            WallpaperManager.getInstance(this).setBitmap(croppedBitmap);
        } catch (IOException e) {
            Log.e(TAG, "Cannot save or set the wallpaper", e);
        } finally {
            ImageFileUtils.closeQuietly(out);
        }
    }
}
