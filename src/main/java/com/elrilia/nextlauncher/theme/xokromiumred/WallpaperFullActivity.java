/*
 * Shows one remote wallpaper full screen and lets the user apply it, save it or leave. When the
 * image is not in the loader's disk cache, a progress dialog tracks the download. Once loading
 * completes, a target size is chosen from the screen-size bucket and density, the image is scaled
 * to fit it, and the result is kept in scaledBitmap with targetWidth and targetHeight. Apply
 * writes scaledBitmap as a PNG in a background task, passes the target size through AspectConfig
 * and opens the crop screen. Save copies the raw cached or downloaded bytes into the same folder
 * and asks the media scanner to index it.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.AspectConfig;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.ConnectionUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.ScalingUtil;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop.CropImageActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop.CropIntentBuilder;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DensityUtil;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DimenUtil;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Must be started with an intent carrying a WallpaperData under the key "wallpaper_activity_data";
 * its url is what gets loaded and its name becomes the file name on disk.
 */
public class WallpaperFullActivity extends AppCompatActivity {

	/**
	 * This instance's image view, set in onCreate.
	 */
	public PhotoView wallpaperView ;

	// Get width & height from device information
	int targetWidth;
	/**
	 * Set together with scaledBitmap in onLoadingComplete and 0 until then; the apply task copies
	 * them into AspectConfig so the crop screen uses them as aspect and maximum output size.
	 */
	int targetHeight;
	/**
	 * Null until loading completes, and the apply task returns an empty list while it is null. In
	 * the branches that keep the image unscaled it is the same object as originalBitmap.
	 */
	Bitmap scaledBitmap;
	Bitmap originalBitmap;

    /**
     * Kept so onConfigurationChanged can adjust its bottom margin.
     */
    FloatingActionMenu fabMenu;


    private WallpaperData wallpaperData;
	/**
	 * Built only when the image is not cached; the downloading flag tells every callback whether
	 * it exists and is showing, so none of them touches it otherwise.
	 */
	MaterialDialog progressDialog;
    private File saveDir;

    // True while the download progress dialog is shown
    Boolean downloading = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // Only builds the path from three string resources joined with "/"; nothing is created on
        // disk here, and mkdirs runs later in the apply task and in saveWallpaper.
        saveDir = new File(
                Environment.getExternalStorageDirectory(),
                super.getResources().getString(R.string.main_external_storage_folder) + "/"
                        + super.getResources().getString(R.string.theme_external_storage_folder) + "/"
                        + super.getResources().getString(R.string.wallpaper_external_storage_folder));

		setContentView(R.layout.activity_wallpaper_full);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_main);

        final FloatingActionButton applyButton = (FloatingActionButton) findViewById(R.id.fab_apply);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
                // Below M the permission is granted at install time, so the task starts at once.
                // From M on it starts only if the permission is already held; otherwise the
                // request with code 3 resumes it in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(WallpaperFullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WallpaperFullActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                3);

                    } else {
                        new WallpaperFullActivity.ApplyWallpaperTask().execute();
                    }
                } else {
                    new WallpaperFullActivity.ApplyWallpaperTask().execute();
                }

			}
		});
		final FloatingActionButton saveButton = (FloatingActionButton) findViewById(R.id.fab_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
                // Same gate as Apply, with request code 2 resuming saveWallpaper. saveWallpaper
                // runs on the calling thread, so when the image is not cached its download happens
                // from here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(WallpaperFullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WallpaperFullActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);

                    } else {
                        saveWallpaper();
                    }
                } else {
                    saveWallpaper();
                }
			}
		});
		final FloatingActionButton backButton = (FloatingActionButton) findViewById(R.id.fab_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});

		wallpaperView = (PhotoView) findViewById(R.id.wp_image);
        wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The extra must be present: the code below reads wallpaperData.url and wallpaperData.name
		// with no null check.
		wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_activity_data");
		assert(wallpaperData != null );

		// With no connection no load starts, so scaledBitmap stays null. The dialog's only button
		// logs an analytics event and closes the activity.
		if (!ConnectionUtils.isConnected(this)) {// true if has connection
			new MaterialDialog.Builder(this)
					.title(getString(R.string.noconnection))
					.content(getString(R.string.noconnection_msg))
					.positiveText(R.string.okay)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public final void onPositive(MaterialDialog dialog) {
							// Track event "No Connection"
							AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(new HitBuilders.EventBuilder()
									.setCategory("Event")
									.setAction("open")
									.setLabel("No Connection")
									.build());

							dialog.dismiss();
							WallpaperFullActivity.this.finish();
						}
					})
					.theme(getDialogTheme())
					.build()
					.show();
		} else {
			final ImageLoader imageLoader = ImageLoader.getInstance();

			String imageUrl = wallpaperData.url;
			// displayImage drives everything that follows. The first listener reacts to start,
			// failure and completion, and the second receives byte counts while a download runs.
			// No per-call display options are passed.
			imageLoader.displayImage(imageUrl, new ImageViewAware(wallpaperView),
					null,

					new SimpleImageLoadingListener() {
						@Override
						public final void onLoadingStarted(String imageUri, View view) {

							final File imgFile;

							// The disk-cache lookup decides whether a download is ahead. A cached
							// file that still exists means the image comes from disk, and no
							// progress dialog is shown.
							File bitmapFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
							if (bitmapFile != null && bitmapFile.exists()) {
								imgFile = bitmapFile;
							} else {
								imgFile = null;
							}

							// Show a download dialog when the image is not cached yet
							if (imgFile == null) {
								// Set before the dialog is built, so the failure, completion and
								// progress callbacks all see a valid progressDialog; failure and
								// completion reset it after dismissing.
								downloading = true;
								progressDialog = new MaterialDialog.Builder(WallpaperFullActivity.this)
										.title(R.string.wallpaper_dialog_downloading)
										.negativeText(R.string.cancel)
										.customView(R.layout.dialog_loading_full, false)
										.callback(new MaterialDialog.ButtonCallback() {
											@Override
											public final void onNegative(MaterialDialog dialog) {
												super.onNegative(dialog);
												dialog.dismiss();
												// Cancelling stops the pending load for this view
												// and then closes the screen.
												imageLoader.cancelDisplayTask(wallpaperView);
												WallpaperFullActivity.this.finish();
											}
										})
										.autoDismiss(false)
										.theme(WallpaperFullActivity.this.getDialogTheme())
										.build();

								// The bar starts at 0; onProgressUpdate fills it in and reveals
								// the byte counters.
								final ProgressBar mProgressHorizontal = (ProgressBar) progressDialog.getCustomView().findViewById(R.id.progressHorizontal);
								mProgressHorizontal.setProgress(0);

								progressDialog.show();
							}


						}
						@Override
						public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (downloading) {
								progressDialog.dismiss();
								downloading = false;
							}
							// Shown whether or not a dialog was open. scaledBitmap stays null, so
							// Apply then only opens and closes its dialog.
							Snackbar.make(findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
						}

						@Override
						public final void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

							if (downloading) {
								progressDialog.dismiss();
								downloading = false;
							}

							// Palette works off the main thread and calls back later; if the image
							// has no muted swatch, the three buttons keep their current colours.
							Palette.generateAsync(loadedImage, new Palette.PaletteAsyncListener() {
								@Override
								public final void onGenerated(Palette palette) {
									Palette.Swatch profileMutedSwatch = palette.getMutedSwatch();
									if (profileMutedSwatch != null) {
										applyButton.setColorNormal(profileMutedSwatch.getRgb());
										backButton.setColorNormal(profileMutedSwatch.getRgb());
										saveButton.setColorNormal(profileMutedSwatch.getRgb());
									}
								}
							});

							// Four width and height pairs are read from integer resources. The
							// chain below picks one pair by screen size and density, and the max
							// pair goes with the cases where the image is kept unscaled.
							final int maxTexWidth;
							final int maxTexHeight;
							final int wallLargeWidth;
							final int wallLargeHeight;
							final int wallMediumWidth;
							final int wallMediumHeight;
							final int wallSmallWidth;
							final int wallSmallHeight;

							// Max Screen Size
							maxTexWidth = getResources().getInteger(R.integer.wall_max_width);
							maxTexHeight = getResources().getInteger(R.integer.wall_max_height);

							// Large Width X Height
							wallLargeWidth = getResources().getInteger(R.integer.wall_large_width);
							wallLargeHeight = getResources().getInteger(R.integer.wall_large_height);

							// Medium Width X Height
							wallMediumWidth = getResources().getInteger(R.integer.wall_medium_width);
							wallMediumHeight = getResources().getInteger(R.integer.wall_medium_height);

							// Small Width X Height
							wallSmallWidth  = getResources().getInteger(R.integer.wall_small_width);
							wallSmallHeight = getResources().getInteger(R.integer.wall_small_height);




							originalBitmap = loadedImage;

							// Tests run in order and the first match wins, so a size and density
							// pair listed in two branches is handled by the earlier one. Each
							// comparison ignores case. Any pair not listed, such as small with
							// xhdpi (the only small branch needs hdpi or mdpi), falls to the final
							// else and keeps the loaded image with the max pair.
							if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("small")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi") || DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("mdpi"))) {
								//SMALL
								//HDPI MDPI
								targetHeight = wallSmallHeight;
								targetWidth = wallSmallWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallSmallWidth, wallSmallHeight);

							} else if ( (DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi") || DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("mdpi"))) {
								//NORMAL
								//HDPI MDPI
								targetHeight = wallSmallHeight;
								targetWidth = wallSmallWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallSmallWidth, wallSmallHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xhdpi")) ) {
								//NORMAL
								//XHDPI
								targetHeight = wallMediumHeight;
								targetWidth = wallMediumWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallMediumWidth, wallMediumHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi")) ) {
								//NORMAL
								//XXHDPI
								targetHeight = wallLargeHeight;
								targetWidth = wallLargeWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallLargeWidth, wallLargeHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxxhdpi"))) {
								//NORMAL
								//XXXHDPI
								targetHeight = maxTexHeight;
								targetWidth = maxTexWidth;
					            // Unscaled: the bitmap stays as loaded, while the recorded target
					            // is the max pair, so the crop screen's aspect comes from that
					            // pair and not from the image.
					            scaledBitmap = originalBitmap;


							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("large")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi"))) {
								//LARGE
								//HDPI
								targetHeight = wallMediumHeight;
								targetWidth = wallMediumWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallMediumWidth, wallMediumHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("large")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi") || DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xhdpi") )) {
								//LARGE
								//XXHDPI / XHDPI
								targetHeight = wallLargeHeight;
								targetWidth = wallLargeWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallLargeWidth, wallLargeHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("large")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxxhdpi") || DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi") )) {
								//LARGE
								//XXXHDPI / XXHDPI
								targetHeight = maxTexHeight;
								targetWidth = maxTexWidth;
								scaledBitmap = originalBitmap;


							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("xlarge")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi"))) {
								// XLARGE
								// HDPI
								targetHeight = wallMediumHeight;
								targetWidth = wallMediumWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallMediumWidth, wallMediumHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("xlarge")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi") || DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xhdpi") )) {
								// XLARGE
								// XXHDPI / XHDPI
								targetHeight = wallLargeHeight;
								targetWidth = wallLargeWidth;
								scaledBitmap = scaleAndCrop(originalBitmap, wallLargeWidth, wallLargeHeight);

							} else if ((DensityUtil.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("xlarge")) &&
									(DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxxhdpi") || DensityUtil.getDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi") )) {
								// XLARGE
								// XXXHDPI / XXHDPI
								targetHeight = maxTexHeight;
								targetWidth = maxTexWidth;
								scaledBitmap = originalBitmap;


							} else {
								//OTHER
								targetHeight = maxTexHeight;
								targetWidth = maxTexWidth;
								scaledBitmap = originalBitmap;


							}

							// A 500 ms fade-in on the wallpaper view after the target has been
							// chosen.
							YoYo.AnimationComposer builder = YoYo.with(Techniques.FadeIn);
							builder.duration(500);
							builder.playOn(wallpaperView);
						}
					},
					new ImageLoadingProgressListener() {
						// Called by the loader with byte counts during a download. It returns at
						// once when no dialog is showing, which is the case for cached images.
						@Override
						public final void onProgressUpdate(String imageUri, View view, int current, int total) {

							// return if dialog is not downloading
							if (!downloading) return;

							// Make sure progress text is visible
							final View dialogLayout = progressDialog.getCustomView();
							// The views are looked up and made visible again on every update, so
							// the counters first appear with the first reported byte count.
							final TextView progressText = (TextView) dialogLayout.findViewById(R.id.current);
							final TextView progressTextTotal = (TextView) dialogLayout.findViewById(R.id.total);
							final TextView progressTextSlash = (TextView) dialogLayout.findViewById(R.id.slash);
							final ProgressBar progressHorizontal = (ProgressBar) dialogLayout.findViewById(R.id.progressHorizontal);
							progressText.setVisibility(View.VISIBLE);
							progressTextTotal.setVisibility(View.VISIBLE);
							progressTextSlash.setVisibility(View.VISIBLE);
							progressHorizontal.setVisibility(View.VISIBLE);

							// Get progress
							int progressValue = Math.round(100f * (float)current / (float)total);
							// progressValue is a percentage: 250000 of 1000000 bytes gives
							// round(25.0) = 25. A total of 0 with current 0 gives NaN, which
							// Math.round turns into 0.
							progressHorizontal.setProgress(progressValue);

							// Check to change Text color depending on theme
							if (ThemeUtils.getThemeMode(WallpaperFullActivity.this) == 0) {
								progressText.setTextColor(getResources().getColor(R.color.mat_text_dark));
								progressTextTotal.setTextColor(getResources().getColor(R.color.mat_text_dark));
							} else {
								progressText.setTextColor(getResources().getColor(R.color.mat_text_light));
								progressTextTotal.setTextColor(getResources().getColor(R.color.mat_text_light));
							}

							// Set Text to show
							int progressKB = (current)/(1000);
							// Integer division by 1000 truncates to whole kilobytes: 1536 bytes
							// shows as 1 KB, and anything under 1000 bytes shows as 0 KB.
							int progressTotal = (total)/(1000);
							progressText.setText(Integer.toString(progressKB)+ " KB");
							progressTextTotal.setText(Integer.toString(progressTotal) + " KB");

							final ProgressBar progressSpinner = (ProgressBar) dialogLayout.findViewById(R.id.wall_progressSpinner);
							// The spinner is hidden once more than 5 bytes are reported, and this
							// code never shows it again.
							if (current>5) progressSpinner.setVisibility(View.INVISIBLE);

						}
					}
			);
		}
	}

	private Theme getDialogTheme() {
		// Theme 0 picks Theme.LIGHT and any other value picks Theme.DARK. This is the same test used for the
		// progress text colours.
		return ThemeUtils.getThemeMode(WallpaperFullActivity.this) == 0 ? Theme.LIGHT : Theme.DARK;
	}

	/**
	 * Sends a UX open event each time the activity becomes visible, so coming back from another
	 * screen counts again.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Track "UX" open event
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("open")
                .setLabel("wallpaperfull")
                .build());

	}


    /**
     * The system calls this only for configuration changes the activity declares it handles; for
     * any other change the activity is recreated and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Adjust the bottom margin of the FAB menu to the orientation

        ViewGroup.MarginLayoutParams fabLayout = (ViewGroup.MarginLayoutParams) fabMenu.getLayoutParams();

        // Landscape gets a 24 dp bottom margin and portrait 64 dp. Any other orientation value
        // keeps the current margins, and the left, top and right margins are always carried over.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fabLayout.setMargins(fabLayout.leftMargin, fabLayout.topMargin, fabLayout.rightMargin, DimenUtil.dpToPx(this,24));
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fabLayout.setMargins(fabLayout.leftMargin, fabLayout.topMargin, fabLayout.rightMargin, DimenUtil.dpToPx(this, 64));
        }

    }

	/*
	 * Scales the bitmap so that it covers the requested size, then crops the height to it
	 */

	static Bitmap scaleAndCrop(Bitmap bitmap, int reqWidth, int reqHeight) {
		// Calculate ratios
		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();
		// ratio_width is the percentage change that brings the width to reqWidth: going from 1000
		// to 1440 wide gives (440 / 1000) * 100 = 44.
		float ratio_width = (float) (reqWidth - originalWidth) / originalWidth * 100.0F;

		// Scale picture so that neither width or height is smaller than new bound
		float scaled_height = originalHeight * ratio_width / 100.0F + originalHeight;
		// The height grows by the same percentage, so the aspect is kept: 1000x600 with ratio 44
		// becomes 1440x864. If that is still below reqHeight, a second percentage is added so the
		// height reaches reqHeight, and the width grows with it.
		float scaled_width = reqWidth;
		// Example with reqHeight 1280: 864 < 1280, so ratio_height = (1280 - 864) / 600 * 100 + 44
		// ≈ 113.33. The height becomes 600 + 680 = 1280 and the width 1133.3 + 1000 ≈ 2133.3.
		if (scaled_height < reqHeight) {
			float ratio_height = (reqHeight - scaled_height) / originalHeight * 100.0F + ratio_width;
			scaled_height = originalHeight + originalHeight * ratio_height / 100.0F;
			scaled_width = ratio_height * originalWidth / 100.0F + originalWidth;
		}
		// The cast truncates, so 2133.3 becomes 2133.
		int dstHeight = (int) scaled_height;
		int dstWidth = (int) scaled_width;

		// Source rectangle
		int cropMode = ScalingUtil.CropMode.FIT;
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		Rect srcRect;
		if (cropMode == ScalingUtil.CropMode.CROP) {
			float dstAspect = (float) dstWidth / dstHeight;
			// In the crop case the source rectangle takes the destination aspect. A relatively
			// wider source is trimmed equally on the left and right, and a taller one equally at
			// the top and bottom.
			if ((float) srcWidth / srcHeight > dstAspect) {
				int srcRectWidth = (int) (srcHeight * dstAspect);
				int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				srcRect = new Rect(srcRectLeft, 0, srcRectWidth + srcRectLeft, srcHeight);
			} else {
				int srcRectHeight = (int) (srcWidth / dstAspect);
				int srcRectTop = (srcHeight - srcRectHeight) / 2;
				srcRect = new Rect(0, srcRectTop, srcWidth, srcRectHeight + srcRectTop);
			}
		} else {
			// Otherwise the whole bitmap is the source, and drawing into dstRect stretches it to
			// the size computed above, whose aspect already matches the image up to truncation.
			srcRect = new Rect(0, 0, srcWidth, srcHeight);
		}

		bitmap.getWidth();
		bitmap.getHeight();
		Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		// FILTER_BITMAP_FLAG smooths the resize. ARGB_8888 uses 4 bytes per pixel, so a 2133x1280
		// result holds about 10.9 MB. It is cropped only when taller than reqHeight: 1000x900 to
		// 1440x1280 scales to 1440x1296 and is cut at offset (0, 8). A 2133x1280 result is not
		// taller, so it is returned whole, wider than reqWidth.
		new Canvas(scaledBitmap).drawBitmap(bitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

		// Crop the centre when the scaled bitmap is taller than requested
		return scaledBitmap.getHeight() > reqHeight
				? Bitmap.createBitmap(scaledBitmap, (scaledBitmap.getWidth() - reqWidth) / 2, (scaledBitmap.getHeight() - reqHeight) / 2, reqWidth, reqHeight)
				: scaledBitmap;
	}


	/**
	 * Runs one apply: the dialog opens on the main thread, the PNG is written on a worker thread,
	 * and the crop screen is started back on the main thread. As an inner class it reads the
	 * activity's scaledBitmap, target size, saveDir and wallpaperData directly.
	 */
	final class ApplyWallpaperTask extends AsyncTask<Void, Void, List<Uri>> {
		MaterialDialog dialog;

		@Override
		protected final void onPreExecute() {
			dialog = new MaterialDialog.Builder(WallpaperFullActivity.this)
					.title(R.string.wallpaper_dialog_apply)
					.negativeText(getString(R.string.cancel))
					.customView(R.layout.dialog_loading, false)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public final void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
							// Cancel only closes the dialog. The task is not cancelled, so the
							// write goes on and onPostExecute still opens the crop screen.
							ApplyWallpaperTask.this.dialog.dismiss();
						}
					})
					.autoDismiss(false)
					.theme(getDialogTheme())
					.build();
			dialog.show();
		}

		@Override
		protected final List<Uri> doInBackground(Void... params) {
            return saveAndGetUris();
        }

		/**
		 * Returns either an empty list or exactly two file URIs: index 0 is the PNG just written,
		 * and index 1 is the "_crop" PNG the crop screen is told to write.
		 */
		private List<Uri> saveAndGetUris() {
			List<Uri> result = new ArrayList<>();
			// Apply can be tapped before the image has loaded; then there is nothing to crop.
			if (scaledBitmap == null) {
				return result;
			}

			try {
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // Both names come from wallpaperData.name, so a wallpaper always maps to the same
                // pair of files, and a new apply replaces them.
                File file = new File(saveDir, wallpaperData.name + ".png");
                File though = new File(saveDir, wallpaperData.name + "_crop" + ".png");

                // The old crop output is deleted only when the main PNG already exists.
                if (file.exists()) {
                    file.delete();
                    though.delete();
                }

                OutputStream out = new FileOutputStream(file);
				try {
					// For PNG, which is lossless, the quality value is ignored. The finally block
					// closes the stream even if compress or flush throws.
					scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

                Uri uri1 = Uri.parse("file://" + file.toString());
                Uri uri2 = Uri.parse("file://" + though.toString());

				result.add(0, uri1);
				result.add(1, uri2);

                // Static fields carry the target size to onPostExecute. scaledBitmap was non-null,
                // so onCreate has already set both values.
                AspectConfig.height = targetHeight;
                AspectConfig.width = targetWidth;


			} catch (IOException e1) {
				// The URIs are added only after the write succeeds, so an IOException leaves the
				// list empty, and onPostExecute stops after closing its dialog.
				Snackbar.make(findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
				e1.printStackTrace();
				Crashlytics.getInstance().core.logException(e1);
			}
			return result;
		}

		@Override
		protected final void onPostExecute(List<Uri> pathList) {
			dialog.dismiss();
            // Nothing to crop when saving the wallpaper failed
            if (pathList.size() < 2) {
                return;
            }
            // Aspect and maximum output both equal the target pair; for example, a 1440x1280
            // target asks for that aspect and caps the crop at 1440x1280.
            Uri dummy = pathList.get(0);
            Uri croped = pathList.get(1);

            CropIntentBuilder builder = new CropIntentBuilder(dummy);
            builder.intent.putExtra("output", croped);

            int aspectX = AspectConfig.width;
            int aspectY = AspectConfig.height;
            builder.intent.putExtra("aspect_x", aspectX);
            builder.intent.putExtra("aspect_y", aspectY);

            int maxOutX = AspectConfig.width;
            int maxOutY = AspectConfig.height;
            builder.intent.putExtra("max_x", maxOutX);
            builder.intent.putExtra("max_y", maxOutY);

            // The explicit class means CropImageActivity receives the intent. This activity
            // finishes right after starting it, so the screen closes as soon as cropping begins.
            builder.intent.setClass(WallpaperFullActivity.this, CropImageActivity.class);
            WallpaperFullActivity.this.startActivityForResult(builder.intent, 6709);

			WallpaperFullActivity.this.finish();
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The codes match the button requests: 2 resumes saving and 3 resumes applying. Only one
        // permission was requested, so a grant arrives as a one-element array holding
        // PERMISSION_GRANTED; an empty array or a denial shows the denied message.
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                saveWallpaper();

            } else {
                Snackbar.make(findViewById(android.R.id.content), "Permission was Denied", Snackbar.LENGTH_LONG).show();
            }
        }
        if (requestCode == 3) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                new WallpaperFullActivity.ApplyWallpaperTask().execute();


            } else {
                Snackbar.make(findViewById(android.R.id.content), "Permission was Denied", Snackbar.LENGTH_LONG).show();
            }
        }
    }


    /**
     * save wallpaper to gallery
     */
    public final void saveWallpaper() {
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // This is the same name.png the apply task writes, so saving after applying replaces the
        // scaled PNG with the image's original bytes, kept under the .png name whatever their
        // format.
        File file = new File(saveDir, wallpaperData.name + ".png");

        if (file.exists()) {
            file.delete();
        }

        try {
            InputStream image;
            // The disk cache is keyed by the same url that displayImage loaded, so an image shown
            // from cache is copied without a network read.
            final File bitmapFile = ImageLoader.getInstance().getDiskCache().get(wallpaperData.url);

            // Use the cached file when available, otherwise download the image
            if (bitmapFile != null && bitmapFile.exists()) {
                image = new FileInputStream(bitmapFile);
            } else {
                // Reads the url through the loader's downloader with no extra argument; this
                // network read happens on the calling thread.
                image = new BaseImageDownloader(this).getStream(wallpaperData.url, null);
            }

            // If no stream is obtained, nothing is written and no message is shown.
            if (image != null) {
                try {
                    // Create file
                    OutputStream outputStream = new FileOutputStream(file);
                    try {
                        // No progress listener is passed. The saved message with the file path is
                        // shown before the streams are closed in the finally blocks.
                        IoUtils.copyStream(image, outputStream, null, IoUtils.DEFAULT_BUFFER_SIZE);
                        Snackbar.make(getWindow().findViewById(android.R.id.content), getString(R.string.wallpaper_toast_saved) + file.toString(), Snackbar.LENGTH_LONG).show();
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    image.close();
                }
            }

        } catch (IOException | NullPointerException e1) {
            // Any IOException or NullPointerException in the copy shows the generic error and is
            // logged to Crashlytics; the media broadcast below still runs.
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
            e1.printStackTrace();
            Crashlytics.logException(e1);
        }

        // Up to API 18 a media-mounted broadcast covers the folder, and from API 19 a scan-file
        // broadcast is sent for the folder URI. The two ranges meet with no gap, so exactly one
        // broadcast goes out.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + saveDir.toString())));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + saveDir.toString())));
        }

    }

}
