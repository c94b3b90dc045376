/*
 * Shows a loading screen whose spinner lives in the host activity's layout, not in this fragment's
 * own view. The spinner is made visible once the view exists and hidden again when the view is
 * torn down, so its visibility follows this fragment's view lifetime, and each start sends an
 * analytics "open" event.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class LoadingFragment extends Fragment {
    CircularProgressBar loadingSpinner;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_loading, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Looked up through the activity, so the fragment must be attached and the activity layout
        // must contain this id.
        this.loadingSpinner = (CircularProgressBar)getActivity().findViewById(R.id.loading_progressSpinner);
        this.loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        tracker.send(new HitBuilders.EventBuilder("UI", "open").setLabel("loading").build());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        loadingSpinner.setVisibility(View.INVISIBLE);
    }

}
