/*
 * Launcher helpers. One reports whether a package is installed as a display string. The other maps
 * a launcher title to its package through two parallel string arrays and sends that launcher's
 * theme-apply intent, or its launch intent when it has none.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elrilia.nextlauncher.theme.xokromiumred.R;

import java.util.Arrays;

/**
 * Launcher install checks and the theme-apply intents that the launchers document.
 */
public final class AppUtils {

    /** The installed string when the package is installed, launcher_notinstalled otherwise. */
    public static String getInstallStatus(Context context, String packageName) {
        try {
            // Only the lookup matters: NameNotFoundException is the not-installed signal.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return context.getString(R.string.installed);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getString(R.string.launcher_notinstalled);
        }
    }

    /**
     * Sends the theme-apply intent of the launcher named by launcherTitle (one of the launcher_*
     * titles); a launcher that documents none is opened.
     */
    public static void applyLauncher(Context context, String launcherTitle) {
        String[] titles = context.getResources().getStringArray(R.array.launcher_titles);
        // launcher_titles and launcher_packages are parallel by index. A title absent from
        // launcher_titles gives index -1, and this lookup throws.
        String launcherPackage = context.getResources().getStringArray(R.array.launcher_packages)[Arrays.asList(titles).indexOf(launcherTitle)];
        String themePackage = context.getPackageName();
        Intent intent;
        if (launcherTitle.equals(context.getString(R.string.launcher_nova))) {
            // Nova's intent is pinned to the looked-up package. The Apex and ADW intents below
            // carry no package and go to whatever handles their action.
            intent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME").setPackage(launcherPackage)
                    .putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO")
                    .putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", themePackage);
        } else if (launcherTitle.equals(context.getString(R.string.launcher_apex))) {
            intent = new Intent("com.anddoes.launcher.SET_THEME")
                    .putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", themePackage);
        } else if (launcherTitle.equals(context.getString(R.string.launcher_adw))
                || launcherTitle.equals(context.getString(R.string.launcher_adwex))) {
            intent = new Intent("org.adw.launcher.SET_THEME").putExtra("org.adw.launcher.theme.NAME", themePackage);
        } else {
            // Covers every other title, including Action, which also gets an extra naming this
            // theme package.
            intent = context.getPackageManager().getLaunchIntentForPackage(launcherPackage);
            if (intent == null) {
                // Nothing to open: the package has no launcher activity.
                return;
            }
            if (launcherTitle.equals(context.getString(R.string.launcher_action))) {
                intent.putExtra("apply_icon_pack", themePackage);
            }
        }
        // The context may not be an Activity, so the new-task flag is required. When nothing
        // handles the intent, startActivity throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
