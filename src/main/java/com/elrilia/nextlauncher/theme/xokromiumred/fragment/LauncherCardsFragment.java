/*
 * Lists the supported launchers as cards, installed ones first, and opens ApplyActivity for the
 * tapped one. onViewCreated reads four parallel resource arrays, checks each package's install
 * status, fills cards and hands a copy to LauncherListAdapter. The adapter's click listener maps a
 * position back into cards. On devices with transition support, the launcher icon is shared into
 * the next activity.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.ApplyActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.LauncherItem;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.LauncherListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.util.AppUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DeviceUtils;

import java.util.ArrayList;

public final class LauncherCardsFragment extends Fragment {

    /**
     * Kept on the fragment because the click listener reads it by position. It must stay in the
     * same order as the adapter's items.
     */
    final ArrayList<LauncherItem> cards = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_launcher_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        ((MainActivity) getActivity()).actionBar.setTitle(getString(R.string.drawer_launcher));

        // Get launcher text & icons
        String[] titles = getResources().getStringArray(R.array.launcher_titles);
        // The four arrays are parallel: index i of each describes the same launcher. The other
        // three must have at least as many entries as titles. A missing icon resource gives -1.
        String[] packages = getResources().getStringArray(R.array.launcher_packages);
        TypedArray card_icons = getResources().obtainTypedArray(R.array.launcher_card_icons);
        TypedArray launcher_icons = getResources().obtainTypedArray(R.array.launcher_icons);
        // RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources()
                .getInteger(R.integer.column_count_card_launcher)));
        // Cleared because the field outlives the view; without this, a recreated view would list
        // every launcher twice.
        cards.clear();
        // Two passes keep resource order within each group, installed launchers first. Example:
        // titles A, B, C with only B installed give B, A, C.
        for (int i = 0; i < titles.length; i++) {
            // The status is compared with the installed string resource, and any other returned
            // value counts as not installed.
            if (AppUtils.getInstallStatus(getActivity(), packages[i]).equals(getString(R.string.installed))) {
                LauncherItem card = new LauncherItem(titles[i], card_icons.getResourceId(i, -1),
                        launcher_icons.getResourceId(i, -1), true);
                cards.add(card);
            }
        }
        for (int i = 0; i < titles.length; i++) {
            if (!AppUtils.getInstallStatus(getActivity(), packages[i]).equals(getString(R.string.installed))) {
                LauncherItem card = new LauncherItem(titles[i], card_icons.getResourceId(i, -1),
                        launcher_icons.getResourceId(i, -1), false);
                cards.add(card);
            }
        }
        LauncherListAdapter adapter = new LauncherListAdapter(getActivity());
        adapter.items.clear();
        adapter.items.addAll(cards);
        adapter.notifyDataSetChanged();
        adapter.itemClickListener = new LauncherListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter, whose items are a copy of cards in the same
                // order, so it indexes cards directly.
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "View Launcher")
                                .setLabel(cards.get(position).name).build());

                Intent intent = new Intent(getActivity(), ApplyActivity.class);
                intent.putExtra("extra_name", cards.get(position).name);
                intent.putExtra("extra_installed", cards.get(position).installed);

                // The tapped card's launcher_icon view is paired with its transition name so the
                // icon animates into ApplyActivity. Without transition support, the activity
                // starts plainly.
                if (DeviceUtils.supportsTransitions()) {
                    View sharedIcon = view.findViewById(R.id.launcher_icon);
                    String transitionName = view.findViewById(R.id.launcher_icon).getTransitionName();
                    Pair<View, String> pair = new Pair<>(sharedIcon, transitionName);
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(), pair);
                    getActivity().startActivity(intent, options.toBundle());

                } else {
                    getActivity().startActivity(intent);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The typed arrays are read only inside the loops above, so they are released once the
        // cards are built.
        card_icons.recycle(); // recycling
        launcher_icons.recycle();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return enter ? null : AnimatorInflater.loadAnimator(
                getActivity(),
                R.animator.fragment_slide_left_exit);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs an open event on every start.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                .send(new HitBuilders.EventBuilder("UI", "Open").setLabel("launcher").build());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
