/*
 * Builds the changelog dialog, a themed MaterialDialog whose custom view holds a WebView showing a
 * local changelog page and a grid of icons. The page variant follows ThemeUtils.getThemeMode,
 * while the dialog theme follows the "dark_theme" argument. The grid is filled from
 * IconRegistry.categories with the icons of the category titled "New". The progress spinner in the
 * layout is hidden at once because the icons are read straight from that static list.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconCategory;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconRegistry;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public final class ChangelogDialogFragment extends DialogFragment {

    public static ChangelogDialogFragment newInstance(final boolean darkTheme) {
        ChangelogDialogFragment frag = new ChangelogDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("InflateParams")
	@Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        View view;
        try {
            view = (LayoutInflater.from(getActivity())).inflate(R.layout.dialog_changelog, null);
        } catch (InflateException e) {
            throw new IllegalStateException("This device does not support Web Views.");
        }
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.changelog)
                .customView(view, true)
                .positiveText(getResources().getString(R.string.close))
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .build();
        WebView wv = (WebView) dialog.getCustomView().findViewById(R.id.webview);
        wv.getSettings();

        wv.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Mode 0 selects the light changelog page; any other mode selects the dark one.
        if(ThemeUtils.getThemeMode(getActivity()) == 0) {
            wv.loadUrl("file:///android_asset/changelog_light.html");
        } else {
            wv.loadUrl("file:///android_asset/changelog_dark.html");
        }

        GridView icons = (GridView) dialog.getCustomView().findViewById(R.id.icon_grid);
        // The column count comes from an integer resource, so it can differ per configuration;
        // STRETCH_COLUMN_WIDTH spreads leftover width across the columns.
        icons.setNumColumns(getResources().getInteger(R.integer.column_count_icon_dialog));
        icons.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        CircularProgressBar dialog_progress = (CircularProgressBar) dialog.getCustomView().findViewById(R.id.dialog_progress);
        dialog_progress.setVisibility(View.GONE);
        ArrayList<IconCategory> iconCategories = IconRegistry.categories;
        final int size = iconCategories.size();
        for(int i = 0; i < size; i++) {

            IconCategory iconCategory = iconCategories.get(i);
            // The title match ignores case, so "new" or "NEW" also qualify. If no category
            // matches, the grid keeps no adapter and stays empty. If several match, each
            // setAdapter call replaces the previous one, so the last match is shown.
            if(iconCategory.title.equalsIgnoreCase("New")) {
                icons.setAdapter(new IconGridAdapter(getActivity(), iconCategories.get(i).icons));
            }

        }
        return dialog;
    }
}
