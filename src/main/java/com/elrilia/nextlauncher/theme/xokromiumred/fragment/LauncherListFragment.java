/*
 * Lists the supported launchers as rows, installed ones first, and either applies the tapped
 * launcher or opens its details. onViewCreated builds items from the title and package arrays in
 * two passes and gives a copy to AltLauncherListAdapter. The adapter calls back into onItemAction
 * with the tapped position. Installed launchers are applied directly through AppUtils, and the
 * rest open ApplyActivity.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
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
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.AltLauncherItem;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.AltLauncherListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemActionListener;
import com.elrilia.nextlauncher.theme.xokromiumred.util.AppUtils;

import java.util.ArrayList;

public final class LauncherListFragment extends Fragment implements ItemActionListener {

    RecyclerView recyclerView;
    /**
     * Indexed by the positions passed to onItemAction, so it must keep the same order as the
     * adapter's copy.
     */
    final ArrayList<AltLauncherItem> items = new ArrayList<>();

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
        // titles and packages are parallel arrays, and packages needs at least as many entries as
        // titles.
        String[] packages = getResources().getStringArray(R.array.launcher_packages);
        TypedArray card_icons = getResources().obtainTypedArray(R.array.launcher_card_icons);
        // RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources()
                .getInteger(R.integer.column_count_card_launcher)));
        // Cleared because the field outlives the view; without this, a recreated view would list
        // every launcher twice.
        items.clear();
        // Installed launchers come first and the rest follow, each group in resource order.
        // Example: titles A, B, C with only C installed give C, A, B.
        for (int i = 0; i < titles.length; i++) {
            if (AppUtils.getInstallStatus(getActivity(), packages[i]).equals(getString(R.string.installed))) {
                AltLauncherItem item = new AltLauncherItem(titles[i],packages[i],true);
                items.add(item);
            }
        }
        for (int i = 0; i < titles.length; i++) {
            if (!AppUtils.getInstallStatus(getActivity(), packages[i]).equals(getString(R.string.installed))) {
                AltLauncherItem item = new AltLauncherItem(titles[i],packages[i],false);
                items.add(item);
            }
        }
        AltLauncherListAdapter adapter = new AltLauncherListAdapter(getActivity());
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        // The fragment itself receives taps through ItemActionListener.
        adapter.itemActionListener = this;
        recyclerView.setAdapter(adapter);
        card_icons.recycle(); // recycling
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                .send(new HitBuilders.EventBuilder("UI", "Open").setLabel("launcher_alt").build());
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering supplies no animator. Leaving slides the fragment out to the left.
        return enter ? null : AnimatorInflater.loadAnimator(
                getActivity(),
                R.animator.fragment_slide_left_exit);
    }


    @Override
    public void onItemAction(int position) {
        String title = items.get(position).name;

        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                .send(new HitBuilders.EventBuilder("UX", "View Launcher").setLabel(title).build());

        // Only launchers that are not installed go to ApplyActivity, so the installed extra sent
        // there is always false.
        if (!items.get(position).installed) {
            Intent intent = new Intent(getActivity(), ApplyActivity.class);
            intent.putExtra("extra_name", title);
            intent.putExtra("extra_installed", items.get(position).installed);
            getActivity().startActivity(intent);
        } else {
            // Installed launchers are applied by their display name, not by their package.
            AppUtils.applyLauncher(getActivity(), items.get(position).name);
        }
    }
}
