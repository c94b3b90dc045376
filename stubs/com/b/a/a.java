/*
 * Stand-in for the shrunk name of com.readystatesoftware.systembartint.SystemBarTintManager
 * (systembartint 1.0.3): a() is setStatusBarTintEnabled(true), b() setNavigationBarTintEnabled(true)
 * (constants ProGuard folded away). a_4, b, c, d and e are the manager's private mStatusBarAvailable,
 * mNavBarAvailable, mNavBarTintEnabled, mStatusBarTintView and mNavBarTintView as the
 * constructor left them; d and e are the real tint views.
 */
package com.b.a;

import android.app.Activity;
import android.view.View;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;

public class a extends SystemBarTintManager {
    public boolean a_4;
    public boolean b;
    public boolean c;
    public View d;
    public View e;

    public a(Activity activity) {
        super(activity);
        a_4 = (Boolean) field("mStatusBarAvailable");
        b = (Boolean) field("mNavBarAvailable");
        c = (Boolean) field("mNavBarTintEnabled");
        d = (View) field("mStatusBarTintView");
        e = (View) field("mNavBarTintView");
    }

    public void a() {
        setStatusBarTintEnabled(true);
    }

    public void b() {
        setNavigationBarTintEnabled(true);
    }

    private Object field(String name) {
        try {
            Field field = SystemBarTintManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
