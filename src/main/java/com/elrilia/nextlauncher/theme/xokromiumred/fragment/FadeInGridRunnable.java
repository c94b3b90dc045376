/*
 * Hides the icon screen's progress spinner and fades its ViewPager in. IconsFragment posts it 1000
 * ms after finding the registry loaded, which is half a second after LoadIconsRunnable has given
 * the pager its adapter.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elrilia.nextlauncher.theme.xokromiumred.ThemeApp;
import com.elrilia.nextlauncher.theme.xokromiumred.util.AnimationUtil;

final class FadeInGridRunnable
        implements Runnable {
    final IconsFragment iconsFragment;

    FadeInGridRunnable(IconsFragment fragment) {
        this.iconsFragment = fragment;
    }

    @Override
    public void run() {
        // The spinner is hidden in every case, even when the pager is already showing.
        AnimationUtil.hide(iconsFragment
                .progressBar);
        View view = iconsFragment.viewPager;
        // The fade runs only while the pager is not yet visible, so a pager already on screen is
        // not animated again.
        if (view.getVisibility() !=
                View.VISIBLE) {
            Animation anim =
                    AnimationUtils
                            .loadAnimation
                                    (ThemeApp
                                                    .getAppContext(),
                                            android.R
                                                    .anim
                                                    .fade_in
                                    );
            view.setVisibility(View
                    .VISIBLE);
            view.startAnimation(anim);
            view.requestLayout();
        }
    }
}
