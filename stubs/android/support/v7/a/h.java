/*
 * Stand-in for the shrunk name of android.support.v7.app.AppCompatDelegate (support 28.0.0):
 * static d(int) is setDefaultNightMode, a() is getSupportActionBar (null when there is none).
 */
package android.support.v7.a;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

public class h {
    private final AppCompatDelegate delegate;

    h(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    public static void d(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public a a() {
        ActionBar actionBar = delegate.getSupportActionBar();
        return actionBar == null ? null : new a(actionBar);
    }
}
