/*
 * Shows one category of icons as a grid and handles taps on them. newInstance packs the icon list
 * and category title into the arguments, and onCreate unpacks them. onViewCreated copies the list
 * into an IconsListAdapter, which reports taps back through onItemAction. A tap either applies the
 * icon, when a pick is pending, or looks the icon up in the database and opens a detail dialog.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.app.Fragment;
import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconApplier;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconDatabase;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconEntry;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconSettings;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.IconDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.IconsListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemActionListener;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

import java.util.ArrayList;

public final class IconGridFragment extends Fragment implements ItemActionListener {

    /**
     * Read from the arguments in onCreate. Grid positions index into this list because the adapter
     * holds a copy in the same order.
     */
    private ArrayList<IconEntry> icons;
    RecyclerView recyclerView;
    IconsListAdapter gridAdapter;
    GridLayoutManager layoutManager;
    String categoryTitle;

    public static IconGridFragment newInstance(ArrayList<IconEntry> icons, String categoryTitle) {
        IconGridFragment fragment = new IconGridFragment();
        Bundle args = new Bundle();
        // The list travels in the Bundle as a Serializable, so its entries must be serializable
        // too. These keys must match the ones read in onCreate.
        args.putSerializable("IconsGrid", icons);
        args.putString("cat_title", categoryTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        icons = (ArrayList<IconEntry>) getArguments().getSerializable("IconsGrid");
        categoryTitle = getArguments().getString("cat_title");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icons_grid, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        new StringBuilder("cat_size ").append(Integer.toString(icons.size()));

        // RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count_icon));
        recyclerView.setLayoutManager(layoutManager);

        gridAdapter = new IconsListAdapter(getActivity());
        gridAdapter.listener = IconGridFragment.this;
        recyclerView.setAdapter(gridAdapter);
        // Clearing before adding keeps the adapter free of duplicates if the view is created
        // again.
        gridAdapter.items.clear();
        gridAdapter.items.addAll(icons);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int position) {

        Integer resId = icons.get(position).resId;

        // A pending pick is consumed here. The static flag is cleared before applying, so later
        // taps open the dialog unless the flag is set again.
        if (IconSettings.iconPickRequested) {
            IconSettings.iconPickRequested = false;
            IconApplier.apply(getActivity(), resId);

        } else {

            // Show dialog fragment
            new IconDatabase(getActivity());
            // A database object is built before the static query runs and is not kept. The icon's
            // name is then read from the suggestion text column of the returned cursor.
            Cursor cursor = IconDatabase.query(resId.intValue());
            try {
                String name = cursor.getString(cursor.getColumnIndex(
                        SearchManager.SUGGEST_COLUMN_TEXT_1));

                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "View Icon")
                                .setLabel(name).build());
                // The first argument is true for any theme mode other than 0.
                IconDialogFragment dialog = IconDialogFragment
                        .newInstance(ThemeUtils.getThemeMode(getActivity()) != 0, name, resId);
                dialog.show(getFragmentManager(), "icon_dialog");

            } catch (Exception e) {
                // Any exception while reading the name, sending the event or showing the dialog
                // ends up here, and the not-found message is shown instead.
                Snackbar.make(getActivity().getWindow()
                        .getDecorView().findViewById(android.R.id.content)
                        .findViewById(android.R.id.content), R.string
                        .icon_dialog_not_found, Snackbar.LENGTH_LONG).show();
            } finally {
                // This runs whether or not the dialog opened, so the cursor is closed on both
                // paths.
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
