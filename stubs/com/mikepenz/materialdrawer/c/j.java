/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.model.ProfileDrawerItem
 * (MaterialDrawer 5.3.6): a(String) withName. m() is a setter whose constant ProGuard folded
 * away; taken as withNameShown(true).
 */
package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

public class j extends ProfileDrawerItem {

    public j a(String name) {
        withName(name);
        return this;
    }

    public j m() {
        withNameShown(true);
        return this;
    }
}
