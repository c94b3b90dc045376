/*
 * Builds the picker's result intent from one drawable id and closes the activity that launched the
 * pick.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

/**
 * Hands a picked icon back to the launcher that asked for it, as a bitmap and as a shortcut icon
 * resource, and finishes the activity.
 */
public final class IconApplier {

    public static void apply(Activity activity, int resId) {
        Intent intent = new Intent();
        intent.putExtra("icon", BitmapFactory.decodeResource(activity.getResources(), resId));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, resId));
        // The result must be set before finish so the caller receives it; it gets RESULT_OK with
        // both extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
