/*
 * Value pair kept both in a category's icons list and, as a row, in IconDatabase, where resId is
 * the row's _id.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import java.io.Serializable;

/**
 * One icon of the theme: its drawable resource id and the drawable name it was listed under. It
 * is Serializable so a category's list can travel in a Bundle.
 */
public final class IconEntry implements Serializable {
    public int resId;
    public String name;

    public IconEntry(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
