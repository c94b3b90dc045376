/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.model.SecondaryDrawerItem
 * (MaterialDrawer 5.3.6): b(int) withName, a(int) withIcon, c(int) withIconColorRes,
 * a(long) withIdentifier, d(boolean) withSelectable. e_() is a setter whose constant ProGuard
 * folded away; taken as withIconTintingEnabled(true), which the icon colour needs.
 */
package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;

public class k extends SecondaryDrawerItem {

    public k b(int nameRes) {
        withName(nameRes);
        return this;
    }

    public k a(int iconRes) {
        withIcon(iconRes);
        return this;
    }

    public k c(int iconColorRes) {
        withIconColorRes(iconColorRes);
        return this;
    }

    public k e_() {
        withIconTintingEnabled(true);
        return this;
    }

    public k a(long identifier) {
        withIdentifier(identifier);
        return this;
    }

    public k d(boolean selectable) {
        withSelectable(selectable);
        return this;
    }
}
