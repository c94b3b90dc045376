/*
 * Plain holder filled by IconLoadTask: the title comes from the category tag, and icons grows as
 * item tags follow.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import java.util.ArrayList;

/**
 * A titled group of icons, in the order the icon list names them.
 */
public final class IconCategory {
    public String title;
    public ArrayList<IconEntry> icons = new ArrayList<>();

    public IconCategory(String title) {
        this.title = title;
    }
}
