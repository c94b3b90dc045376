/*
 * Stand-in for the shrunk name of android.support.multidex.MultiDexApplication (multidex 1.0.3).
 */
package android.support.b;

import android.support.multidex.MultiDexApplication;

public class b extends MultiDexApplication {
}
