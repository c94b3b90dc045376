/*
 * Hosts the icon browser: a ViewPager with one IconGridFragment per icon category, tabbed through
 * the activity's TabLayout, plus a search action in the options menu. onViewCreated either
 * rebuilds the pager at once or calls loadIcons. loadIcons polls the static IconRegistry until its
 * categories exist, then posts LoadIconsRunnable to fill the pager and FadeInGridRunnable to hide
 * the spinner and show the pager. Those runnables read and write the package-private fields here,
 * so the fields are state shared by the three classes. The options menu builds a themed
 * SearchView, and its listener is kept for reuse in onOptionsItemSelected.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconCategory;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.FragmentTabsAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Icon packs main screen
 */
public final class IconsFragment extends Fragment {

    /**
     * These are parallel lists: entry i of pageFragments is the grid for the category whose title
     * is entry i of categoryTitles.
     */
    List<Fragment> pageFragments;
    List<String> categoryTitles;
    CircularProgressBar progressBar;
    ViewPager viewPager;
    /**
     * Both handlers are bound to the looper of the thread that constructs the fragment. loadIcons
     * uses delayHandler for polling and the fade, and handler for the load.
     */
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();
    /**
     * Set only by LoadIconsRunnable.
     */
    FragmentTabsAdapter pagerAdapter;
    SearchView searchView;
    MenuItem searchMenuItem;
    private SearchView.OnQueryTextListener queryListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icons, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        ((MainActivity) getActivity()).actionBar.setTitle(getString(R.string.drawer_icons));
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        progressBar = (CircularProgressBar) view.findViewById(R.id.icon_progressSpinner);

        // On first creation, or a recreation before the registry has loaded, setup waits for the
        // registry and then fades the pager in. Otherwise the pager is rebuilt at once and shown
        // with no spinner and no fade.
        if (savedInstanceState == null || IconRegistry.categories == null) {
            loadIcons();
        } else {
            // Does the same work as LoadIconsRunnable, but at once, with the spinner removed and
            // no fade.
            progressBar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
            if (((MainActivity) getActivity()).tabLayout.getParent() != null) {
                ((ViewGroup) ((MainActivity) getActivity()).tabLayout.getParent())
                        .removeView(((MainActivity) getActivity()).tabLayout);
            }
            ((MainActivity) getActivity()).appBarLayout.addView(((MainActivity) getActivity()).tabLayout);
            List<IconCategory> categories = IconRegistry.categories;
            int size = categories.size();
            pageFragments = new ArrayList<Fragment>();
            categoryTitles = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                categoryTitles.add(i, categories.get(i).title);
                pageFragments.add(i, IconGridFragment
                        .newInstance(categories.get(i).icons, categories.get(i).title));
            }
            // The adapter is set before setupWithViewPager so the tabs are built from its category
            // titles.
            viewPager.setAdapter(new FragmentTabsAdapter(getChildFragmentManager(), pageFragments,
                    categoryTitles));
            ((MainActivity) getActivity()).tabLayout.setupWithViewPager(viewPager);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Polls every 5000 ms until the registry has categories, then posts the load at 500 ms and the
     * fade at 1000 ms. Both go to the same looper, so the pager has its adapter before it becomes
     * visible. Example: if the categories appear 7 s after the first call, checks run at 0, 5 and
     * 10 s, the pager is filled at 10.5 s and it fades in at 11 s.
     */
    private void loadIcons() {
        if (IconRegistry.categories == null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadIcons();
                }
            }, 5000);
        } else {
            handler.postDelayed(new LoadIconsRunnable(this),
                    500);
            delayHandler.postDelayed(new FadeInGridRunnable(this),
                    1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs an open event each time the fragment starts, so returning to it logs again.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                .send(new HitBuilders.EventBuilder("UI", "Open").setLabel("iconsfrag").build());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Asks the activity to rebuild its options menu.
        getActivity().invalidateOptionsMenu();
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open by the search field before the fragment leaves the screen.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The search item returns false and leaves the item to normal menu processing. Any other
        // item reattaches queryListener, which needs onCreateOptionsMenu to have set searchView,
        // and then defers to the superclass.
        switch (item.getItemId()) {
            case R.id.search:
                break;
            default:
                searchView.setOnQueryTextListener(queryListener);
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.icon_menu, menu);
        searchMenuItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // The text field is looked up twice: by the support library id for the autocomplete view,
        // and by the framework id resolved by name at runtime for the TextView whose colour is
        // set.
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);
        int searchSrcTextId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(searchSrcTextId);
		/* Cursor Colour */
        try {
            // Reaches TextView's private cursor-drawable field by reflection. Any failure in this
            // block is caught and ignored, so the rest of the menu setup still runs.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            // Theme 0 gets dark text and the light dropdown background. Any other value gets light
            // text and the dark background. A cursor resource of 0 draws the cursor in the text
            // colour.
            if (ThemeUtils.getThemeMode(getActivity()) == 0) {
                searchTextView.setTextColor(getResources().getColor(R.color.mat_text_dark));
                mCursorDrawableRes.set(searchAutoComplete, 0);
            } else {
                searchTextView.setTextColor(getResources().getColor(R.color.mat_text_light));
                mCursorDrawableRes.set(searchAutoComplete, 0);
            }
        } catch (Exception e) {
        }

		/* Suggestions Background */
        if (searchView != null) {
            // Links the SearchView to this activity's searchable configuration, which drives the
            // suggestion dropdown.
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getActivity().getComponentName()));
            if (searchAutoComplete != null) {
                // Theme mode 0 gets the light dropdown background, matching the dark text set
                // above.
                if (ThemeUtils.getThemeMode(getActivity()) == 0) {
                    searchAutoComplete.setDropDownBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.app_dialog_full_holo_light));
                } else {
                    searchAutoComplete.setDropDownBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.app_dialog_full_holo_dark));
                }
            }
            // Kept in a field so onOptionsItemSelected can reattach it. Both callbacks return
            // true, which marks each text change and each submit as handled.
            queryListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering supplies no animator. Leaving slides the fragment out to the left.
        return enter ? null : AnimatorInflater.loadAnimator(
                getActivity(),
                R.animator.fragment_slide_left_exit);
    }
}
