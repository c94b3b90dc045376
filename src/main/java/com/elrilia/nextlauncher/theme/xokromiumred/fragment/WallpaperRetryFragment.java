/*
 * Shows a retry screen for when wallpapers are missing. On tap it either opens the wallpaper list
 * straight from WallpaperCache or starts a manifest load and checks the cache again after a fixed
 * delay. The spinner belongs to the host activity: it is shown while waiting and hidden when this
 * view is destroyed. The handler created in the constructor runs the delayed check, which then
 * shows the list, shows a fresh retry screen, or restores the button and text.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.ThemeApp;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;

import java.util.ArrayList;

public final class WallpaperRetryFragment extends Fragment implements View.OnClickListener {
    TextView retryText;
    Button retryButton;
    ProgressBar progressSpinner;
    Handler handler;

    public WallpaperRetryFragment() {
        // Bound to the looper of the thread that constructs the fragment; the delayed check in
        // onClick runs on that thread.
        this.handler = new Handler();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_wallpaper_retry, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)this.getActivity()).actionBar.setTitle(this.getString(R.string.retry));
        final Bundle bundle = super.getArguments();
        this.retryText = (TextView)view.findViewById(R.id.text_retry);
        this.retryButton = (Button)view.findViewById(R.id.button_retry);
        // Comes from the activity layout, not from this fragment's view.
        this.progressSpinner = (ProgressBar)this.getActivity().findViewById(R.id.base_progressSpinner);
        this.retryButton.setOnClickListener(this);
        // A message string passed in the arguments replaces the layout's default retry text.
        if (bundle != null && bundle.get("") != null) {
            this.retryText.setText(bundle.getString(""));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        tracker.send(new HitBuilders.EventBuilder("UI", "Open").setLabel("retry").build());
    }

    @Override
    public final void onClick(final View view) {
        // 0 is View.VISIBLE, and below 8 is View.GONE and 4 is View.INVISIBLE; the button and text
        // stay hidden while an attempt runs.
        this.progressSpinner.setVisibility(0);
        this.retryButton.setVisibility(View.INVISIBLE);
        this.retryText.setVisibility(View.INVISIBLE);
        if (WallpaperCache.wallpapers != null) {
            this.progressSpinner.setVisibility(8);
            final Fragment fragment = new WallpaperListFragment();
            final Bundle arguments = new Bundle();
            // Only the first WallpaperItem's wallpapers are shown, so the cached list must hold at
            // least one entry.
            arguments.putSerializable("WallpaperFrag_data", WallpaperCache.wallpapers.get(0).wallpapers);
            fragment.setArguments(arguments);
            ((MainActivity)this.getActivity()).showFragment(fragment, "wallpaper", this.getString(R.string.drawer_wallpaper));
        }
        else {
            this.progressSpinner.setVisibility(0);
            // The load is not awaited; the runnable below simply inspects WallpaperCache.wallpapers
            // once it fires.
            ThemeApp.loadWallpaperManifest();
            final Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    final Fragment fragment = new WallpaperListFragment();
                    final Bundle arguments = new Bundle();
                    final ArrayList<WallpaperItem> items = WallpaperCache.wallpapers;
                    if (WallpaperCache.wallpapers == null) {
                        // If there is still no data after the wait, an attached fragment is
                        // replaced by a new retry screen with default text, while a detached one
                        // only restores its own button and text and hides the spinner.
                        if (WallpaperRetryFragment.this.isAdded()) {
                            ((MainActivity)WallpaperRetryFragment.this.getActivity()).showFragment(new WallpaperRetryFragment(), "retry", WallpaperRetryFragment.this.getString(R.string.retry));
                        }
                        else {
                            WallpaperRetryFragment.this.progressSpinner.setVisibility(4);
                            WallpaperRetryFragment.this.retryButton.setVisibility(0);
                            WallpaperRetryFragment.this.retryText.setVisibility(0);
                        }
                    }
                    // Once this screen is gone, the loaded list is left for the next visit.
                    else if (WallpaperRetryFragment.this.isAdded()) {
                        arguments.putSerializable("WallpaperFrag_data", items.get(0).wallpapers);
                        fragment.setArguments(arguments);
                        ((MainActivity)WallpaperRetryFragment.this.getActivity()).showFragment(fragment, "wallpaper", WallpaperRetryFragment.this.getString(R.string.drawer_wallpaper));
                        WallpaperRetryFragment.this.progressSpinner.setVisibility(8);
                    }
                }
            };
            // A single fixed wait of 5000 ms; the check runs once and does not repeat.
            this.handler.postDelayed(runnable, 5000L);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Uses GONE so the activity's spinner does not stay on screen after this view goes away.
        this.progressSpinner.setVisibility(View.GONE);
    }
}
