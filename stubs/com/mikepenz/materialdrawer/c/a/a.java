/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
 * (MaterialDrawer 5.3.6), as the click listener hands it on: c() is getIdentifier.
 */
package com.mikepenz.materialdrawer.c.a;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class a {
    private final IDrawerItem drawerItem;

    public a(IDrawerItem drawerItem) {
        this.drawerItem = drawerItem;
    }

    public long c() {
        return drawerItem.getIdentifier();
    }
}
