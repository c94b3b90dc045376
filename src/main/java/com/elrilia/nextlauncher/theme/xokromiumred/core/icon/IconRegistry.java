/*
 * Static holders, so the loaded categories and the running task outlive any one activity.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import java.util.ArrayList;

/**
 * The loaded icon categories. categories stays null until loadTask has finished.
 */
public final class IconRegistry {
    public static ArrayList<IconCategory> categories;
    public static IconLoadTask loadTask;
}
