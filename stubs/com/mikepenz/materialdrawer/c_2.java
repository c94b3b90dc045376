/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.Drawer (MaterialDrawer 5.3.6),
 * holding the real drawer that d_2 builds: a(Bundle) saveInstanceState, b() openDrawer,
 * c() closeDrawer, d() isDrawerOpen, a(long, boolean) setSelection(identifier, fireOnClick).
 * a stands in for Drawer.OnDrawerItemClickListener (without the position), c for
 * Drawer.OnDrawerListener.
 */
package com.mikepenz.materialdrawer;

import android.os.Bundle;
import android.view.View;

public class c_2 {
    private final Drawer drawer;

    c_2(Drawer drawer) {
        this.drawer = drawer;
    }

    public Bundle a(Bundle savedInstanceState) {
        return drawer.saveInstanceState(savedInstanceState);
    }

    public void b() {
        drawer.openDrawer();
    }

    public void c() {
        drawer.closeDrawer();
    }

    public boolean d() {
        return drawer.isDrawerOpen();
    }

    public boolean a(long identifier, boolean fireOnClick) {
        return drawer.setSelection(identifier, fireOnClick);
    }

    public interface a {
        boolean a(View view, com.mikepenz.materialdrawer.c.a.a drawerItem);
    }

    public interface c extends Drawer.OnDrawerListener {

        @Override
        default void onDrawerOpened(View drawerView) {
        }

        @Override
        default void onDrawerClosed(View drawerView) {
        }

        @Override
        default void onDrawerSlide(View drawerView, float slideOffset) {
        }
    }
}
