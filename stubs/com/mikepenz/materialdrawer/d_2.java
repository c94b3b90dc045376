/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.DrawerBuilder (MaterialDrawer
 * 5.3.6): a(Activity) withActivity, a(Toolbar) withToolbar, a(a_2) withAccountHeader,
 * a(IDrawerItem...) addDrawerItems, a(c_2.c) withOnDrawerListener, a(c_2.a)
 * withOnDrawerItemClickListener, a(Bundle) withSavedInstance, h() build. a(), b() and g() are
 * setters whose constant ProGuard folded away, in the builder's declaration order; taken as
 * a() withActionBarDrawerToggleAnimated(true), b() withActionBarDrawerToggle(true) and
 * g() withShowDrawerOnFirstLaunch(true).
 */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class d_2 extends DrawerBuilder {

    public d_2 a(Activity activity) {
        withActivity(activity);
        return this;
    }

    public d_2 a(Toolbar toolbar) {
        withToolbar(toolbar);
        return this;
    }

    public d_2 a() {
        withActionBarDrawerToggleAnimated(true);
        return this;
    }

    public d_2 b() {
        withActionBarDrawerToggle(true);
        return this;
    }

    public d_2 a(a_2 accountHeader) {
        withAccountHeader(accountHeader.accountHeader);
        return this;
    }

    public d_2 a(IDrawerItem... drawerItems) {
        addDrawerItems(drawerItems);
        return this;
    }

    public d_2 a(c_2.c listener) {
        withOnDrawerListener(listener);
        return this;
    }

    public d_2 a(final c_2.a listener) {
        withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                return listener.a(view, new com.mikepenz.materialdrawer.c.a.a(drawerItem));
            }
        });
        return this;
    }

    public d_2 a(Bundle savedInstance) {
        withSavedInstance(savedInstance);
        return this;
    }

    public d_2 g() {
        withShowDrawerOnFirstLaunch(true);
        return this;
    }

    public c_2 h() {
        return new c_2(build());
    }
}
