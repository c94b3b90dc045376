package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Static helpers for the wallpaper crop flow: closing streams, reading EXIF rotation, resolving a
 * Uri to a file, and running work behind a progress dialog.
 */
final class ImageFileUtils {

	/**
	 * Null is ignored, and any Throwable from close() is swallowed, so this can be called from
	 * finally blocks without masking the first exception.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Throwable e) {
				/* ignored */
			}
		}
	}

	/**
	 * Obtain the image rotation angle from its EXIF, if available.
	 * 
	 * @param f the image file
	 * @return Note: Can be one of 0, 90, 180, 270
	 */
	public static int getExifRotation(File f) {
		// A null file, an unreadable file (IOException) and any orientation other than the three
		// plain rotations all give 0, so mirrored orientations are treated as unrotated.
		if (f == null) {
			return 0;
		}

		try {
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			// We only recognize a subset of orientation tag values
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;

			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;

			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
		}
		return 0;
	}

	/**
	 * Try to return the absolute file path from the given Uri
	 * 
	 * @param contentUri contentUri should be one of MediaStore's Uri
	 * @return the file if existing, {@code null} else
	 */
	public static File getFileFromUri(ContentResolver contentResolver, Uri contentUri) {
		// Only "file" and "content" schemes resolve; any other scheme, or a null Uri, returns
		// null.
		if (contentUri == null) {
			return null;
		}
		// File Uris are turned into a File directly, without a query or an existence check.
		if ("file".equals(contentUri.getScheme())) {
			return new File(contentUri.getPath());
		}
		if (!"content".equals(contentUri.getScheme())) {
			return null;
		}
		Cursor cursor = null;
		try {
			final String[] projection = {MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.DISPLAY_NAME};
			cursor = contentResolver.query(contentUri, projection, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			int index;
			// Gallery3d provider Uris are read from DISPLAY_NAME instead of DATA.
			if (contentUri.toString().startsWith("content://com.google.android.gallery3d")) {
				index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			} else {
				index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			}
			if (index == -1) {
				return null;
			}
			String path = cursor.getString(index);
			if (TextUtils.isEmpty(path)) {
				return null;
			}
			return new File(path);
		} catch (SecurityException e) {
			/* Ignore it */
		} finally {
			// Runs on every path, including the early returns, so the cursor is never left open.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only after a SecurityException from the query, which is turned into null.
		return null;
	}

	/**
	 * Task runner that runs a runnable while a progress dialog is shown.
	 * <p>
	 * Note: the progress dialog is shown, hidden and dismissed along with the lifecycle of the host.
	 */
	static final class DialogTaskRunner extends LifecycleMonitor.LifecycleListener implements Runnable {
		/**
		 * Registers itself with the host when constructed, shows and hides the dialog as the host
		 * starts and stops, and removes itself when the dismissal runs.
		 */
		final ProgressDialog progressDialog;
		final LifecycleMonitor host;
		private final Handler handler;
		final private Runnable task;
		/**
		 * Runs on the handler's thread; the window check keeps a dialog that is no longer attached
		 * from being dismissed.
		 */
		private final Runnable dismissAction = new Runnable() {
			@Override
			public final void run() {
				host.removeLifecycleListener(DialogTaskRunner.this);
				if (progressDialog.getWindow() != null) { // dialog still attached to a window?
					progressDialog.dismiss();
				}
			}
		};

		/**
		 * Create a task runner with specified host, progress dialog, target task and callback handler.
		 * 
		 * @param fragment The host whose lifecycle shows, hides and dismisses the dialog
		 * @param task Action to perform.
		 * @param dialog The {@link ProgressDialog} to display while the task runs
		 * @param handler The handler to send the {@link Runnable} callback. Note: it should belong to UI thread.
		 */
		public DialogTaskRunner(LifecycleMonitor fragment, Runnable task, ProgressDialog dialog, Handler handler) {
			this.host = fragment;
			this.progressDialog = dialog;
			this.task = task;
			fragment.addLifecycleListener(this);
			this.handler = handler;
		}

		/*
		 * Runs the task and posts the dismissal of the dialog to the handler when the work is done.
		 */
		@Override
		public final void run() {
			// The dismissal is posted even when the task throws; the exception still propagates to
			// the caller of run().
			try {
				task.run();
			} finally {
				handler.post(dismissAction);
			}
		}

		@Override
		public final void onDestroy() {
			// Dismisses right away, then drops any dismissal already posted by run().
			dismissAction.run();
			handler.removeCallbacks(dismissAction);
		}

		@Override
		public final void onStop() {
			progressDialog.hide();
		}

		@Override
		public final void onStart() {
			progressDialog.show();
		}
	}
}
