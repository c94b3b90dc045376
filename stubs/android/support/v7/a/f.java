/*
 * Stand-in for the shrunk name of android.support.v7.app.AppCompatActivity (support 28.0.0):
 * a(Toolbar) is setSupportActionBar, d() is getDelegate.
 */
package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class f extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public h d() {
        return new h(getDelegate());
    }
}
