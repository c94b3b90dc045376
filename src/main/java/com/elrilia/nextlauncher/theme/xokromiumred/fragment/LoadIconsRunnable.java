/*
 * Fills IconsFragment's ViewPager with one IconGridFragment per category in IconRegistry.
 * IconsFragment posts it only after finding the registry's categories non-null, and half a second
 * before FadeInGridRunnable shows the pager. It needs the fragment to be attached to a
 * MainActivity. It moves the activity's TabLayout into the app bar, builds the parallel title and
 * fragment lists, stores the new adapter on the fragment and binds the tabs to the pager.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconCategory;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.FragmentTabsAdapter;

import java.util.ArrayList;
import java.util.List;

final class LoadIconsRunnable implements Runnable {
    final IconsFragment iconsFragment;

    LoadIconsRunnable(IconsFragment fragment) {
        this.iconsFragment = fragment;
    }


    @Override
    public void run() {
        ((MainActivity) iconsFragment
                .getActivity())
                .tabLayout.setVisibility
                (View.VISIBLE);
        // tabLayout can have only one parent, so it is detached before being added to
        // appBarLayout.
        if (((MainActivity) iconsFragment
                .getActivity())
                .tabLayout
                .getParent() != null) {
            ((ViewGroup) ((MainActivity) iconsFragment
                    .getActivity())
                    .tabLayout
                    .getParent())
                    .removeView(((MainActivity) iconsFragment
                            .getActivity())
                            .tabLayout);
        }
        ((MainActivity) iconsFragment
                .getActivity())
                .appBarLayout.addView(((MainActivity)
                        iconsFragment
                                .getActivity())
                        .tabLayout);
        List<IconCategory> categories = IconRegistry.categories;
        int size = categories.size();
        // The lists are replaced rather than appended to, so a repeat run does not duplicate
        // pages.
        iconsFragment.pageFragments =
                new ArrayList<>();
        iconsFragment.categoryTitles = new
                ArrayList<>();
        // Index i of both lists refers to the same category, and adding by index keeps them
        // aligned.
        for (int i = 0; i < size; i++) {
            iconsFragment.categoryTitles
                    .add(i,
                            categories
                                    .get
                                            (i).title);
            iconsFragment.pageFragments.add(i,
                    IconGridFragment
                            .newInstance
                                    (categories
                                                    .get(i).icons,
                                            categories
                                                    .get
                                                            (i).title));
        }
        // Uses the child fragment manager, so the grid pages are owned by IconsFragment.
        iconsFragment.pagerAdapter =
                new FragmentTabsAdapter
                        (iconsFragment.
                                        getChildFragmentManager(),
                                iconsFragment.
                                        pageFragments,
                                iconsFragment
                                        .categoryTitles);
        // The adapter must be set before setupWithViewPager so the tabs are created from its
        // titles.
        iconsFragment.viewPager
                .setAdapter
                        (iconsFragment.
                                pagerAdapter);
        ((MainActivity)
                iconsFragment.
                        getActivity())
                .tabLayout
                .setupWithViewPager
                        (iconsFragment.
                                viewPager);
    }
}
