/*
 * Stand-in for the shrunk name of android.support.v4.app.ActivityCompat (support 28.0.0):
 * b(Activity) is finishAfterTransition.
 */
package android.support.v4.app;

import android.app.Activity;

public class a {

    public static void b(Activity activity) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
