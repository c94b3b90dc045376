/*
 * Stand-in for the shrunk name of android.support.v7.app.ActionBar (support 28.0.0), handing on
 * to the activity's real action bar. e() is a setter whose constant ProGuard folded away; taken
 * as setHomeButtonEnabled(true).
 */
package android.support.v7.a;

import android.support.v7.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public CharSequence a() {
        return actionBar.getTitle();
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void e() {
        actionBar.setHomeButtonEnabled(true);
    }
}
