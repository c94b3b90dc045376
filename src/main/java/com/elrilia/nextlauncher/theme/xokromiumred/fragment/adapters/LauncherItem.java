/*
 * Serializable record of one launcher entry: display name, icon resource, sort order and a boxed
 * installed flag the adapter unboxes.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import java.io.Serializable;

public final class LauncherItem implements Serializable {
    public Boolean installed;
    public String name;
    int iconResId;
    private int order;

    public LauncherItem(String name, int iconResId, int order, Boolean installed) {
        this.name = name;
        this.iconResId = iconResId;
        this.order = order;
        this.installed = installed;
    }
}
