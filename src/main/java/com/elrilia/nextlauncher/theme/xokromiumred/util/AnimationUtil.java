/*
 * Fades a view to transparent over 300 ms and then sets it GONE. Alpha stays at 0, so showing the
 * view again also needs alpha reset to 1.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.util;

import android.view.View;

public final class AnimationUtil {

    /** Fades the view out, then takes it out of the layout. */
    public static void hide(final View view) {
        view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}
