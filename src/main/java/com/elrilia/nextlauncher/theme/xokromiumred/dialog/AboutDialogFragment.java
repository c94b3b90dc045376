/*
 * Builds the about dialog by inflating a layout that holds a WebView, wrapping it in a themed
 * MaterialDialog and loading a local licences page into that WebView. The dialog theme comes from
 * the "dark_theme" argument that newInstance stores. The page variant follows
 * ThemeUtils.getThemeMode, so the two can differ. Links tapped inside the page are handed to a
 * VIEW intent instead of loading in the dialog.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

public final class AboutDialogFragment extends DialogFragment {

    /**
     * The flag goes into the arguments bundle rather than a field so that it is still there when
     * the framework re-creates the fragment.
     */
    public static AboutDialogFragment newInstance(final boolean darkTheme) {
        AboutDialogFragment frag = new AboutDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        frag.setArguments(args);
        return frag;
    }

    @Override
    @SuppressLint("InflateParams")
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        View view;
        try {
            // The view is inflated with a null parent, which is what the lint suppression covers;
            // an InflateException here is rethrown as an IllegalStateException.
            view = (LayoutInflater.from(getActivity())).inflate(R.layout.dialog_about, null);
        } catch (InflateException e) {
            throw new IllegalStateException("This device does not support Web Views.");
        }
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_about)
                .customView(view, true)
                .positiveText(getResources().getString(R.string.close))
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .build();
        WebView wv = (WebView) dialog.getCustomView().findViewById(R.id.webview);
        wv.getSettings();

        // A transparent page background lets the dialog's own themed background show through.
        wv.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Mode 0 selects the light page; any other mode selects the dark one.
        if(ThemeUtils.getThemeMode(getActivity()) == 0) {
            wv.loadUrl("file:///android_asset/licences_light.html");
        } else {
            wv.loadUrl("file:///android_asset/licences_dark.html");
        }
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled, so it does not load it
                // itself; a null URL returns false and is left to the WebView.
                if (url != null) {
                    view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
