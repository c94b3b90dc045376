/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.AccountHeaderBuilder
 * (MaterialDrawer 5.3.6): a(Activity) withActivity, a(Bundle) withSavedInstance, a(j)
 * addProfiles, f() build. a() to e() are setters whose constant ProGuard folded away, in the
 * builder's declaration order; taken, for a header that shows only the app name, as
 * a() withCompactStyle(true), b() withSelectionSecondLineShown(false),
 * c() withTranslucentStatusBar(true), d() withProfileImagesVisible(false),
 * e() withSelectionListEnabledForSingleProfile(false).
 */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;

import com.mikepenz.materialdrawer.c.j;

public class b_2 extends AccountHeaderBuilder {

    public b_2 a(Activity activity) {
        withActivity(activity);
        return this;
    }

    public b_2 a() {
        withCompactStyle(true);
        return this;
    }

    public b_2 b() {
        withSelectionSecondLineShown(false);
        return this;
    }

    public b_2 c() {
        withTranslucentStatusBar(true);
        return this;
    }

    public b_2 d() {
        withProfileImagesVisible(false);
        return this;
    }

    public b_2 e() {
        withSelectionListEnabledForSingleProfile(false);
        return this;
    }

    public b_2 a(Bundle savedInstance) {
        withSavedInstance(savedInstance);
        return this;
    }

    public b_2 a(j... profiles) {
        addProfiles(profiles);
        return this;
    }

    public a_2 f() {
        return new a_2(build());
    }
}
