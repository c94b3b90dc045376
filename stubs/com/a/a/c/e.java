/*
 * Stand-in for the shrunk name of com.nostra13.universalimageloader.utils.StorageUtils
 * (universal-image-loader 1.9.5): a(Context) is its private hasExternalStoragePermission, which
 * the library does not expose, so its one check is repeated here.
 */
package com.a.a.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class e {

    public static boolean a(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
