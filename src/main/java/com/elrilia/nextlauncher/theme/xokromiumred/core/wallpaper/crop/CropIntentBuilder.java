/*
 * Wraps a new Intent whose data is the source image; callers add the rest through the public
 * intent field before starting it.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * Starts the intent for CropImageActivity: the image to crop is its data; the caller adds the
 * output, aspect and maximum size extras and the target class.
 */
public final class CropIntentBuilder {
    public final Intent intent;

    public CropIntentBuilder(Uri source) {
        this.intent = new Intent();
        this.intent.setData(source);
    }
}
