/*
 * Shows a single-choice dialog for the number of wallpaper grid columns. The chosen list index is
 * logged as an analytics event, mapped to a column count and saved through LicenseStore. The
 * fragment tagged "wallpaper" is then detached and re-attached so it rebuilds its view. The item
 * checked at first is the "current" index passed to newInstance.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.LicenseStore;

public final class ColumnsDialogFragment extends DialogFragment {

    public static ColumnsDialogFragment newInstance(final boolean darkTheme, int current) {
        ColumnsDialogFragment frag = new ColumnsDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        args.putInt("current", current);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title("Columns")
                .items(getResources().getStringArray(R.array.column_options))
                .content("How many Columns would you like to view wallpapers")
                .itemsCallbackSingleChoice(getArguments().getInt("current"), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public final boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The label is the list index, not the saved count, so choosing index 2
                        // logs "2" but saves 3 columns.
                        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                                .send(new HitBuilders.EventBuilder("UX", "Wallpaper Column Change")
                                                .setLabel(Integer.toString(which))
                                                .build()
                                );
                        // Index 0 gives 1 column and index 1 gives 2; every other index, including
                        // any extra entries added to column_options, saves 3.
                        if(which == 0) {
                            LicenseStore.setWallpaperColumns(getActivity(), 1);
                        } else if (which == 1) {
                            LicenseStore.setWallpaperColumns(getActivity(), 2);
                        } else {
                            LicenseStore.setWallpaperColumns(getActivity(), 3);
                        }
                        // Re-attach the wallpaper fragment so it picks up the new column count
                        Fragment frg = getFragmentManager().findFragmentByTag("wallpaper");
                        final FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.detach(frg);
                        ft.attach(frg);
                        ft.commit();
                        dialog.dismiss();
                        // Returning true accepts the selection, after the dialog has already been
                        // dismissed above.
                        return true;
                    }
                })
                .positiveText(getString(R.string.okay))
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .build();
    }
}
