/*
 * Shows the wallpaper list handed over in the arguments as a grid, with native ads mixed in by a
 * wrapping ad adapter. The inner WallpaperAdapter holds the wallpapers, the ad adapter is the one
 * the RecyclerView actually uses, and a span lookup asks the ad adapter which positions are ads.
 * Taps come back through onItemAction because this fragment registers itself as the inner
 * adapter's listener, and they open the full-screen activity. A Columns menu item opens a dialog
 * seeded from the stored column count, and configuration changes re-read that count to swap
 * layouts.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.WallpaperFullActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.ColumnsDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemActionListener;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.WallpaperAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.util.LicenseStore;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class WallpaperListFragment extends Fragment implements ItemActionListener {
    /**
     * Wrapped by adRecyclerAdapter and never set on the RecyclerView directly.
     */
    WallpaperAdapter adapter;
    /**
     * Kept so onConfigurationChanged can change its span count and reinstall it after a
     * single-column switch.
     */
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    private MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Shared by the inner adapter and onItemAction, which indexes it by the position it receives.
     */
    private ArrayList<WallpaperData> wallpapers;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Requires arguments holding a serializable list under "WallpaperFrag_data", as
        // WallpaperRetryFragment supplies; without arguments this throws.
        this.wallpapers = (ArrayList<WallpaperData>)super.getArguments().getSerializable("WallpaperFrag_data");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_wall_list, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        ((MainActivity)this.getActivity()).actionBar.setTitle(this.getString(R.string.drawer_wallpaper));
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        // Lets the RecyclerView skip re-measuring itself when item contents change.
        this.recyclerView.setHasFixedSize(true);
        int n;
        int integer;
        int integer2;
        // The stored column count (column_count_wallpaper when none is stored) and the ad
        // positions are only read while attached. Otherwise fixed defaults apply: 2 columns, the
        // first ad at position 5 and a repeat interval of 9.
        if (this.isAdded()) {
            n = LicenseStore.getWallpaperColumns(this.getActivity());
            integer = this.getResources().getInteger(R.integer.native_fixed_position);
            integer2 = this.getResources().getInteger(R.integer.native_repeat_position);
        }
        else {
            n = 2;
            integer = 5;
            integer2 = 9;
        }
        // Starts with the column count chosen above; onConfigurationChanged may later switch to a
        // list or change the count.
        this.layoutManager = new GridLayoutManager(this.getActivity(), n);
        this.adapter = new WallpaperAdapter(this.getActivity(), this.wallpapers);
        // Binds the native ad layout's image, icon, title and privacy icon views for the static
        // renderer registered below.
        final ViewBinder iconImageId = new ViewBinder.Builder(R.layout.native_ad_item).mainImageId(R.id.native_main_image).iconImageId(R.id.native_icon_image).titleId(R.id.native_title).privacyInformationIconImageId(R.id.native_ad_daa_icon_image).build();
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(iconImageId);
        final MoPubNativeAdPositioning.MoPubClientPositioning moPubClientPositioning = new MoPubNativeAdPositioning.MoPubClientPositioning();
        moPubClientPositioning.addFixedPosition(integer);
        moPubClientPositioning.enableRepeatingPositions(integer2);
        // The ad adapter gets its context from MainActivity.currentActivity rather than
        // getActivity().
        this.adRecyclerAdapter = new MoPubRecyclerAdapter(MainActivity.currentActivity, this.adapter, moPubClientPositioning);
        // Captured once here and used by the span lookup below.
        final int spanCount = n;
        // Ads span the full row, wallpapers take a single cell
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(final int n) {
                int n2;
                // With 3 columns, for example, an ad position returns 3 and fills a row, while
                // each wallpaper returns 1.
                if (WallpaperListFragment.this.adRecyclerAdapter.isAd(n)) {
                    n2 = spanCount;
                }
                else {
                    n2 = 1;
                }
                return n2;
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Registered before ads are requested so that loaded ads have a renderer to bind to.
        this.adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
        this.recyclerView.setAdapter(this.adRecyclerAdapter);
        this.adRecyclerAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
        // Set last; from here on, taps on wallpapers reach onItemAction.
        this.adapter.actionListener = this;
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The stored column count picks the layout: 1 gives a single-column list, 2 a 2-column
        // grid, anything else 3 columns. The grids keep layoutManager, so ads still span a row.
        if (LicenseStore.getWallpaperColumns(this.getActivity()) == 1) {
            // A linear manager has no span lookup, so in this mode ads are laid out as ordinary
            // rows.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        }
        else if (LicenseStore.getWallpaperColumns(this.getActivity()) == 2) {
            this.layoutManager.setSpanCount(2);
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
        else {
            this.layoutManager.setSpanCount(3);
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
        // Forces a relayout with the newly set manager or span count.
        this.recyclerView.getLayoutManager().requestLayout();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        tracker.send(new HitBuilders.EventBuilder("UI", "Open").setLabel("wallpaper").build());
    }

    @Override
    public final void onItemAction(final int n) {
        final Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        // The position indexes wallpapers directly, so it must lie within that list's bounds.
        tracker.send(new HitBuilders.EventBuilder("UX", "View Wallpaper").setLabel(this.wallpapers.get(n).name).build());
        // Stop pending image loading work before opening the full-screen view
        ImageLoader.getInstance().stop();
        final Intent intent = new Intent(this.getActivity(), WallpaperFullActivity.class);
        // Only the chosen WallpaperData is passed on, under "wallpaper_activity_data".
        intent.putExtra("wallpaper_activity_data", this.wallpapers.get(n));
        this.startActivity(intent);
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        // Inflates wall_menu into the menu each time it is prepared and pins the columns item to
        // the action bar.
        this.getActivity().getMenuInflater().inflate(R.menu.wall_menu, menu);
        menu.findItem(R.id.menu_item_columns).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Matches on the item's title text "Columns", not its id; every other item goes to the
        // superclass.
        if (menuItem.getTitle().equals("Columns")) {
            int n;
            // Same column mapping as onConfigurationChanged, passed as the dialog's index: 0 for 1
            // column, 1 for 2, 2 otherwise.
            if (LicenseStore.getWallpaperColumns(this.getActivity()) == 1) {
                n = 0;
            }
            else if (LicenseStore.getWallpaperColumns(this.getActivity()) == 2) {
                n = 1;
            }
            else {
                n = 2;
            }
            // The dialog receives the theme-mode flag and the current selection index and is shown
            // under the tag "changelog".
            ColumnsDialogFragment.newInstance(ThemeUtils.getThemeMode(this.getActivity()) != 0, n).show(this.getFragmentManager(), "changelog");
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final Animator onCreateAnimator(final int n, final boolean b, final int n2) {
        Animator loadAnimator;
        // Entering (b true) returns null and keeps the default behaviour; exits slide left using
        // fragment_slide_left_exit.
        if (b) {
            loadAnimator = null;
        }
        else {
            loadAnimator = AnimatorInflater.loadAnimator(this.getActivity(), R.animator.fragment_slide_left_exit);
        }
        return loadAnimator;
    }

}
