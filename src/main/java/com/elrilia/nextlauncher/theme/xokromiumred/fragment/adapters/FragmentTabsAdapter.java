/*
 * Feeds a ViewPager from a list of fragments and a parallel list of tab titles, both supplied by
 * the caller.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentTabsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    FragmentManager fragmentManager;
    List<String> titles;

    public FragmentTabsAdapter(FragmentManager fm,
                               List<Fragment> fragments,
                               List<String> titles) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;

        new StringBuilder("mFragments size ").append(Integer.toString(this.fragments.size()));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null rather than indexing when the list is null or empty; otherwise position
        // must lie within the list.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as fragments, so the titles list must be at
        // least as long as the fragment list.
        return titles.get(position);
    }
}
