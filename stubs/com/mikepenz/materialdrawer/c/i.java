/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.model.PrimaryDrawerItem
 * (MaterialDrawer 5.3.6): b(int) withName, a(int) withIcon, c(int) withIconColorRes,
 * a(long) withIdentifier, d(boolean) withSelectable. e_() is a setter whose constant ProGuard
 * folded away; taken as withIconTintingEnabled(true), which the icon colour needs.
 */
package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class i extends PrimaryDrawerItem {

    public i b(int nameRes) {
        withName(nameRes);
        return this;
    }

    public i a(int iconRes) {
        withIcon(iconRes);
        return this;
    }

    public i c(int iconColorRes) {
        withIconColorRes(iconColorRes);
        return this;
    }

    public i e_() {
        withIconTintingEnabled(true);
        return this;
    }

    public i a(long identifier) {
        withIdentifier(identifier);
        return this;
    }

    public i d(boolean selectable) {
        withSelectable(selectable);
        return this;
    }
}
